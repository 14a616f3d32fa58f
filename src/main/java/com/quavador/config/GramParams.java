package com.quavador.config;

/**
 * the GramParams class
 * 
 *          内部参数类：语法编译（cn.gram）
 */
public final class GramParams extends BaseParams {

    /**
     * Adds no keys of its own; only binPath from the base class can be emitted.
     */
    public GramParams() {
        setRootKey("cn.gram");
    }
}
