package com.mimedor.sdr.ui;

/**
 * Area sort bar; no screen places it yet.
 */
public class AreaListSort {
}
