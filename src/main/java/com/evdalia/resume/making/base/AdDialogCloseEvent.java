package com.evdalia.resume.making.base;

// 弹窗关闭事件
public class AdDialogCloseEvent {
}
