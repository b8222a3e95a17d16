package com.milavan.wireless.greendao.identityscope;

/**
 * 实体缓存：同一个主键在一个会话内对应同一个对象
 */
public interface IdentityScope<K, T> {

    T get(K key);

    void put(K key, T entity);

    void remove(K key);

    void clear();
}
