/*
 * Lets a data holder be told to drop the entry at an index.
 */
package com.mimedor.sdr.ui.base.inter;

public interface IUpdateNotifier {
	public void removeDataByIndex(int index);
}
