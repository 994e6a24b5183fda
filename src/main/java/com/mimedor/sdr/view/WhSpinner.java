package com.mimedor.sdr.view;

/**
 * Custom spinner named by WhSpinnerOnCheckedListener; no screen places it yet.
 */
public class WhSpinner {
}
