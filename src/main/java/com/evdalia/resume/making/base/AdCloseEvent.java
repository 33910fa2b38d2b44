package com.evdalia.resume.making.base;

// 广告关闭事件
public class AdCloseEvent {
}
