package com.flyplay.a;

import java.util.LinkedHashMap;

/**
 * 支付项目：SDK 返回的每个字段以字符串形式保存，键保持原有顺序。
 */
public class GamePayItem extends LinkedHashMap<String, String> {
}
