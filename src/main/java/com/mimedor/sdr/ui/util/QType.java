package com.mimedor.sdr.ui.util;

/**
 * Kind of list fetch, one value for each pull direction.
 */
public enum QType
{
    //下拉刷新
    REFRESH,
    //上拉加载
    LOADMORE
}
