package com.example.paymentlibrary.net;

/**
 * 与应用共用 com.lornebex.ixdalio.teacher.net.util.GsonUtils（toJson、toObject、toList）。
 */
public class GsonUtils extends com.lornebex.ixdalio.teacher.net.util.GsonUtils {
}
