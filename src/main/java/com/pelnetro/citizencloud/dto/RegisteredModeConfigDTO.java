/*
 * Read-only description of one server-configured registration mode: its mode key, display name and
 * icon string.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 服务端配置的一种注册方式
 */
public class RegisteredModeConfigDTO {
    private String mode;
    private String name;
    private String icon;

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
