package com.xy.skinspecialist.base.face;

import com.xy.skinspecialist.base.BaseFragment;

/**
 * 以Fragment的形式管理页面的Activity实现该接口
 */
public interface FragmentInterface {
    /**
     * <p>以Fragment的形式管理该Activity,在同一个Activity管理多个Fragment<br>得到该Activity第一个Fragment
     */
    BaseFragment getFirstFragment();


    /**
     * <p>以Fragment的形式管理该Activity,在同一个Activity管理多个Fragment<br>得到该Activity管理Fragment的区域</p>
     */
    int getFragmentContentId();
}
