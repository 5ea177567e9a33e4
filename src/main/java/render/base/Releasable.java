/*
 * Lets a renderer free a held resource by calling release().
 */
package render.base;

/**
 * 用来释放资源。
 */
public interface Releasable<T> {
    void release();
}
