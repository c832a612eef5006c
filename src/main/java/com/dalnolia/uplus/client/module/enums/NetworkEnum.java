/*
 * Maps each server environment to the integer stored for it; getType returns the value to save or
 * compare.
 */
package com.dalnolia.uplus.client.module.enums;

/**
 * Server environment stored by Constants.setNetworkType: 0 生产, 1 开发, 2 测试, the same values as
 * Constants' ENVIRONMENT_F/D/T and BuriedPoint.getEnv().
 */
public enum NetworkEnum {
    FACTORY(0),
    DEV(1),
    TEST(2);

    private final int type;

    NetworkEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
