/*
 * Smooths a series of samples with a follow point that moves toward each new sample by a limited
 * step, and returns the follow point after each sample. A step may differ from the previous step
 * by at most ratioLimit and may not exceed delMax in size. The previous step and the previous
 * sample carry over between iterations. The first output equals the first input, and an empty
 * input gives an empty array.
 */
package com.renlera.cgm.module.algorithm;

public class RatioRangeFilter {

    /**
     * 限幅跟随滤波
     *
     * @param s 输入数据
     * @param ratioLimit 相邻两次变化量之差的阈值
     * @param delMax 单次变化量的阈值
     *
     * @return 滤波结果
     */
    public static float[] filter(float[] s, float ratioLimit, float delMax){
        float xInit = 0;    // 跟随点
        float delNow = 0;   // 当前变化值
        float lastX = 0;    // 上一次变化值
        float lastS = 0;    // 上一个输入值

        float[] res = new float[s.length];

        //依次循环
        for(int i=0;i<s.length;i++) {

            float nowS = s[i];                  // 读取当前值
            if(i==0) {    xInit = nowS;      }    // 将第一个值设为跟随点
            else {

                float del = nowS-xInit;                // 当前值与跟随点之差
                float deltaZ = del-delNow;     // 计算跟随点应该跟随的距离
                // Example: s = [0, 10], ratioLimit 2, delMax 5. At i = 1, del and deltaZ are both
                // 10, which is above 2, so deltaZ becomes 0 + 2 = 2. The later checks keep 2, so
                // the output is [0, 2].
                if(deltaZ>ratioLimit) {   deltaZ =delNow+ratioLimit;  }      // 相邻变化量比例限制
                else if(deltaZ<-ratioLimit) {  deltaZ =delNow-ratioLimit;}
                else { deltaZ = del; }

                //窗口范围限制
                if(deltaZ>delMax) {    deltaZ = delMax;     }
                else if(deltaZ<-1*delMax) { deltaZ = -1*delMax; }

                float x = deltaZ+xInit;

                //跟随点越过当前值时直接取当前值，否则取限制后的变化值
                if(!((deltaZ>0&&nowS<x&&nowS>xInit)||(deltaZ<0&&nowS>x&&nowS<xInit))) {
                    del = deltaZ;
                }

                // 变化方向与当前值方向相反时不移动
                if((del>0&&nowS<=xInit)||(del<0&&nowS>=xInit)) { del = 0; }

                x = xInit + del;     // 计算跟随点
                // 当前值处于上一个值与跟随点之间时保持上一次变化值
                if((lastX>=0&&nowS<lastS&&nowS>x)||(lastX<=0&&nowS>lastS&&nowS<x)) {
                    delNow = lastX;
                } else {
                    delNow = del;
                }

                xInit += delNow;
                lastX = delNow;  // 更新上一次的变化值

            }

            res[i] = xInit;
            lastS = nowS;

        }

        return res;


    }

}
