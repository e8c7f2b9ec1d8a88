package com.zendeto.androidlelibrary.config;

/**
 * Factory passwords of the smart devices: PWD_DEFAULT when no stored password applies, and the
 * defaults of password groups 1 to 5 (PD_DEFAULT_ZERO to PD_DEFAULT_FOUR).
 */
public enum DefaultPassword {
    PWD_DEFAULT("abc@1234"),
    PD_DEFAULT_ZERO("abc@1234"),
    PD_DEFAULT_ONE("bcd@2345"),
    PD_DEFAULT_TWO("cde@3456"),
    PD_DEFAULT_THREE("def@4567"),
    PD_DEFAULT_FOUR("efg@5678");

    private final String password;

    DefaultPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
