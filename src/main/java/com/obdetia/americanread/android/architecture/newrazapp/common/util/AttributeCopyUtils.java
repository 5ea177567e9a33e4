/*
 * Copies values between two objects by reflection, pairing each getXxx method on the source with a
 * setXxx method of the same suffix on the target. Both copy methods skip null values and empty
 * collections, so the target keeps its old value for those. findMethodByName picks the setter by
 * name alone. copyProperties is the exclude variant with no exclusions.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/***
 * 说明
 * 
 * 属性的复制工具类
 * 
 */
public class AttributeCopyUtils {
    /**
     * 将origin和target对象中相同的属性复制
     * 
     * @param origin
     *            复制的对象
     * @param target
     *            目标对象
     * @param propertyNames
     *            不想被复制的属性
     * @throws Exception
     *             抛出异常
     */
    public static void copyPropertiesExclude(Object origin, Object target, String[] propertyNames) throws Exception {
        List<String> list = null;
        // With a null or empty exclude array, list stays null and every getter with a matching
        // setter is copied.
        if (propertyNames != null && propertyNames.length > 0) {
            list = Arrays.asList(propertyNames);
        }
        // 获取两个对象的方法
        Method[] originmethods = origin.getClass().getDeclaredMethods();
        Method[] targetmethods = target.getClass().getMethods();
        for (int i = 0; i < originmethods.length; i++) {
            String attr_origin_s = originmethods[i].getName();
            // Only method names starting with "get" pass; substring(3) strips that prefix.
            if (attr_origin_s.startsWith("get")) {
                // The exclusion test lowercases the whole suffix, so getUserName is checked as
                // "username" and exclude names must be all lower case to match.
                if (list == null || !list.contains(attr_origin_s.substring(3).toLowerCase())) {
                    Method m = findMethodByName(targetmethods, "set" + attr_origin_s.substring(3));
                    if (m != null) {
                        // The getter is invoked with no arguments; any reflection exception
                        // propagates to the caller.
                        Object obj = originmethods[i].invoke(origin);
                        if (obj != null) {
                            if (obj instanceof Collection) {
                                if (((Collection) obj).size() > 0) {
                                    m.invoke(target, obj);
                                }
                            } else {
                                m.invoke(target, obj);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将origin对象中指定的属性复制到target对象
     * 
     * @param origin
     *            复制的对象
     * @param target
     *            目标对象
     * @param propertyNames
     *            需要被复制的属性
     * @throws Exception
     *             抛出异常
     */
    public static void copyPropertiesInclude(Object origin, Object target, String[] propertyNames) throws Exception {
        // A null or empty include array copies nothing.
        if (propertyNames != null && propertyNames.length > 0) {
            List<String> list = Arrays.asList(propertyNames);
            Method[] originmethods = origin.getClass().getDeclaredMethods();
            // Unlike the exclude variant, setters are looked up only among the target class's own
            // declared methods.
            Method[] targetmethods = target.getClass().getDeclaredMethods();
            for (int i = 0; i < originmethods.length; i++) {
                String attr_origin_s = originmethods[i].getName();
                if (attr_origin_s.startsWith("get")) {
                    String property = attr_origin_s.substring(3);
                    // Only the first letter is lowered, so getUserName is matched against
                    // "userName" in the include list.
                    String fpro = property.substring(0, 1).toLowerCase() + property.substring(1);
                    if (list.contains(fpro)) {
                        Method m = findMethodByName(targetmethods, "set" + attr_origin_s.substring(3));
                        if (m != null) {
                            Object obj = originmethods[i].invoke(origin);
                            if (obj != null) {
                                if (obj instanceof Collection) {
                                    if (((Collection) obj).size() > 0) {
                                        m.invoke(target, obj);
                                    }
                                } else {
                                    m.invoke(target, obj);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 查找符合条件的方法
     * 
     * @param methods
     * @param methodname
     * @return
     */
    public static Method findMethodByName(Method[] methods, String methodname) {
        for (int i = 0; i < methods.length; i++) {
            // Compares names only and returns the first match in array order, so parameter types
            // of overloaded methods are not checked; null means no match.
            if (methods[i].getName().equals(methodname)) {
                return methods[i];
            }
        }
        return null;
    }

    public static void copyProperties(Object origin, Object target) throws Exception {
        copyPropertiesExclude(origin, target, null);
    }
}
