package com.mivibex.adapter;

public class BVPU_VideoControl_Render {
    public int iWidth;                  //TAT解码图像宽度
    public int iHeight;                 //TAT解码图像高度
    public Object hWnd;                 //TAT渲染窗口句柄
    /**
     * 0 keeps the original size and -1 fits the image to the screen; other values scale it, e.g.
     * 0.5 halves it.
     */
    public double dScale;               //TAT解码图像最终呈现的放大/缩小比例(0为原始,0.5为缩小一半,-1为全屏适配)
    public int iRotate;                 //TAT旋转方式：0-none 1-forwardmap 2-mirror_h 3-mirror_v 4-mirror_hv(优先于后面的iYUVConvert)
    public int iYUVConvert;             //TAT渲染格式变换方式：0为直接使用 1为只卷绕V分量 2为只卷绕U分量 3为UV分量都卷绕(建立在是YV12,YUV420这类格式)
}
