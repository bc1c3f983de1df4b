package com.mivatec.module.mivatec.interfaces;

/**
 * 成为厅客的回调，MivatecJsScope 持有；目前没有方法被调用
 */
public interface BecomeMivatecCallback {
}
