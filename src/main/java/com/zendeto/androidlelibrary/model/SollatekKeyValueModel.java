package com.zendeto.androidlelibrary.model;

/**
 * One parameter of a Sollatek controller: its key and its value as text.
 */
public class SollatekKeyValueModel {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
