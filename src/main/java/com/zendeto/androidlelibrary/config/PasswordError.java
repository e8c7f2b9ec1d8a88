package com.zendeto.androidlelibrary.config;

/**
 * Reasons a smart device gives for refusing a password or command, by response code 0 to 8.
 */
public enum PasswordError {
    FAIL("Fail"),
    INVALID_PASSWORD("Invalid password"),
    INVALID_LEVEL("Invalid level"),
    AUTHORIZATION_FAIL("Authorization fail"),
    INVALID_COMMAND("Invalid command"),
    INVALID_COMMAND_SQN_NUM("Invalid command sequence number"),
    INVALID_EVENT_INDEX("Invalid event index"),
    INVALID_SUB_COMMAND("Invalid sub command"),
    INVALID_VALUE("Invalid value");

    private final String errorMessage;

    PasswordError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
