package com.zendeto.androidlelibrary.model;

import com.zendeto.androidlelibrary.config.Commands;

/**
 * One reply value of a device command. StatusId 1 means the device carried the command out.
 */
public class CommandDataModel {
    public String Title;
    public String Data;
    public int StatusId;
    public Commands Command;
    public int CommandId;

    public CommandDataModel() {
    }
}
