package com.meldenor.iptv.helpers.me;

/**
 * 自己定义的帮助库
 */
public interface IMe {
}
