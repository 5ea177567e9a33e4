/*
 * Static helpers that pick a random integer in a closed range, or random distinct positions from a
 * String array, each using a fresh Random.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import java.util.Random;

/***
 * 说明
 * 
 * 数组的随机选择工具类
 * 
 */
public class ArrayRandom {
    /**
     * 随机生成不小于min且不大于max的整数
     * 
     * @param min
     *            最小值
     * @param max
     *            最大值
     * @return 范围内的整数
     */
    public static int generateRandomNumber(int min, int max) {
        Random rand = new Random();
        // nextInt(max - min + 1) returns 0 to max-min, so for min 3 and max 7 it yields 0..4 and
        // the result is 3..7.
        return min + rand.nextInt(max - min + 1);
    }

    /**
     * 随机从数组中选择数据
     * 
     * @param arrays
     *            随机选择的数组
     * @param num
     *            随机选择的个数
     * @return 返回选择的数组，如果数组中元素的数量小于随机选择的个数，则抛出异常
     */
    public static String[] getRandomElements(String[] arrays, int num) {
        // 如果数组中元素的数量小于随机选择的个数，则抛出异常
        if (arrays == null || arrays.length < num) {
            throw new IllegalArgumentException("数组中元素的数量小于随机选择的数量");
        }
        String[] res = new String[num];
        Random rand = new Random();
        boolean[] used = new boolean[arrays.length];
        for (int i = 0; i < num; i++) {
            int idx;
            do {
                // Redraws until an unused index comes up, so no position is chosen twice; the size
                // check above guarantees there are enough positions.
                idx = rand.nextInt(arrays.length);
            } while (used[idx]);
            used[idx] = true;
            res[i] = arrays[idx];
        }
        return res;
    }
}
