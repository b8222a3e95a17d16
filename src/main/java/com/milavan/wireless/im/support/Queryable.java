/*
 * Implements List by forwarding its element operations to a wrapped list, and adds static helpers
 * that map, visit, test, filter, select, find and fold lists, with instance forms that run those
 * helpers on the wrapper itself. Mapping, and filter or select with a predicate, build new
 * Queryables over fresh ArrayLists, while the List constructor and the null-predicate cases keep
 * the given list itself, so writes through one show in the other. Collection overloads first turn
 * their input into a List through changeCollection.
 */
package com.milavan.wireless.im.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Queryable<T> implements Serializable, List<T> {

    /**
     * The backing list; every delegating method below inherits its limits, so a Queryable over a
     * fixed-size or read-only list throws on the same writes.
     */
    private List<T> mList;

    public Queryable(List<T> list) {
        // Keeps the given list itself, not a copy.
        this.mList = list;
    }

    public Queryable(T[] arrays) {
        // Arrays.asList gives a fixed-size view backed by the array: set writes into the array,
        // and add or remove throw UnsupportedOperationException.
        this.mList = Arrays.asList(arrays);
    }

    public Queryable(Collection<T> list) {
        this.mList = changeCollection(list);
    }

    public static <T> List<T> changeCollection(Collection<T> list) {
        // A List is returned as it stands; any other collection is copied into a new ArrayList in
        // its iteration order. A null argument fails the instanceof test and reaches new
        // ArrayList, which throws NullPointerException, so the Collection overloads below never
        // get the null results the List overloads give.
        if (list instanceof List) {
            return (List) list;
        } else {
            return new ArrayList<>(list);
        }
    }

    /**
     * 创建一个空的Queryable
     */
    public static <T> Queryable<T> createEmpty() {
        return new Queryable<>(new ArrayList<T>());
    }

    /**
     * 针对集合中的元素进行转化
     */
    public static <TSource, TResult> Queryable<TResult> each(List<TSource> list, Func<TSource, TResult> func) {
        // A null list or func yields null rather than an empty result; otherwise each element is
        // mapped in order, one output per input, nulls included.
        if (list == null || func == null)
            return null;
        List<TResult> results = new ArrayList<>();
        for (TSource entity : list) {
            TResult tResult = func.map(entity);
            results.add(tResult);
        }
        return new Queryable<>(results);
    }

    public static <TSource, TResult> Queryable<TResult> each(Collection<TSource> lists, Func<TSource, TResult> func) {
        return each(changeCollection(lists), func);
    }

    public static <TSource, TResult> Queryable<TResult> each(TSource[] lists, Func<TSource, TResult> func) {
        return each(Arrays.asList(lists), func);
    }

    /**
     * 遍历集合
     */
    public static <T> void each(List<T> list, Action<T> action) {
        if (list == null || action == null)
            return;

        for (T entity : list) {
            action.done(entity);
        }
    }

    public static <T> void each(Collection<T> lists, Action<T> action) {
        each(changeCollection(lists), action);
    }

    /**
     * 是否存在
     */
    public static <T> boolean exist(Collection<T> lists, Predicate<T> predicate) {
        // Stops at the first element the predicate accepts; null inputs or an empty collection
        // give false.
        if (lists == null || predicate == null)
            return false;

        for (T t : lists) {
            if (predicate.is(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤
     */
    public static <T> Queryable<T> filter(List<T> list, Predicate<T> predicate) {
        // Keeps only the elements the predicate rejects, the opposite of select: with a predicate
        // matching even numbers, [1, 2, 3, 4] becomes [1, 3]. A null predicate wraps the same list
        // without copying.
        if (list == null) {
            return null;
        } else if (predicate == null) {
            return new Queryable<>(list);
        }
        List<T> results = new ArrayList<>();
        for (T entity : list) {
            if (!predicate.is(entity)) {
                results.add(entity);
            }
        }
        return new Queryable<>(results);
    }

    public static <T> Queryable<T> filter(Collection<T> lists, Predicate<T> predicate) {
        return filter(changeCollection(lists), predicate);
    }

    /**
     * 查找元素
     */
    public static <T> T first(Iterable<T> list, Predicate<T> predicate) {
        // Returns the first accepted element, else null; a null result may also mean the match
        // itself was null.
        if (list == null || predicate == null)
            return null;
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T entity = iterator.next();
            if (predicate.is(entity)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 连接元素。如果是String类型。请使用join(List<String> list, final String separator)
     */
    public static <T> T join(List<T> list, Aggregate<T> aggregate) {
        if (aggregate == null || list == null)
            return null;
        // Folds from a null start: each step passes the next element and the running result, so
        // the first call always sees null and an empty list yields null.
        T result = null;
        for (T entity : list) {
            result = aggregate.join(entity, result);
        }
        return result;
    }

    /**
     * 用特殊符号连接
     *
     * @param separator 如","
     */
    public static String join(List<String> list, final String separator) {
        return join(list, new Aggregate<String>() {
            @Override
            public String join(String entity, String result) {
                // For [a, b, c] and a comma: the first step gets null and returns a, then a,b,
                // then a,b,c; a single element comes back with no separator.
                if (result != null) {
                    return result + separator + entity;
                }
                return entity;
            }
        });
    }

    public static String join(String[] list, final String separator) {
        return join(Arrays.asList(list), separator);
    }

    public static <T> Queryable<T> select(List<T> list, Predicate<T> predicate) {
        // Keeps the elements the predicate accepts, in order; like filter, a null list gives null
        // and a null predicate wraps the same list uncopied.
        if (list == null) {
            return null;
        } else if (predicate == null) {
            return new Queryable<>(list);
        }
        List<T> results = new ArrayList<>();
        for (T entity : list) {
            if (predicate.is(entity)) {
                results.add(entity);
            }
        }
        return new Queryable<>(results);
    }

    public static <T> Queryable<T> select(Collection<T> lists, Predicate<T> predicate) {
        return select(changeCollection(lists), predicate);
    }

    @Override
    public void add(int location, T object) {
        mList.add(location, object);
    }

    @Override
    public boolean add(T object) {
        return mList.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return mList.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return mList.addAll(collection);
    }

    /**
     * 添加元素
     */
    public Queryable<T> append(T element) {
        // Returns this so calls can be chained, e.g. createEmpty().append(a).append(b).
        add(element);
        return this;
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mList.containsAll(collection);
    }

    /**
     * 针对集合中的元素进行转化
     */
    public <TResult> Queryable<TResult> each(Func<T, TResult> func) {
        // Passes this as a List, so the List overload runs and the result is a new Queryable; the
        // backing list is left unchanged.
        return each(this, func);
    }

    /**
     * 遍历集合
     */
    public void each(Action<T> action) {
        each(this, action);
    }

    /**
     * 过滤
     */
    public Queryable<T> filter(Predicate<T> predicate) {
        return filter(this, predicate);
    }

    @Override
    public T get(int location) {
        return mList.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return mList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return mList.iterator();
    }

    /**
     * 连接元素。如果是String类型。请使用join(List<String> list, final String separator)
     */
    public T join(Aggregate<T> aggregate) {
        return join(this, aggregate);
    }

    @Override
    public int lastIndexOf(Object object) {
        return mList.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mList.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return mList.listIterator(location);
    }

    /**
     * 合并
     */
    public <TSource> Queryable<T> merge(Queryable<TSource> source, Func<TSource, T> func) {
        // Maps each element of source through func and appends the results to this list in order,
        // returning this for chaining; the backing list must support addAll.
        addAll(each(source, func));
        return this;
    }

    @Override
    public T remove(int location) {
        return mList.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return mList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mList.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mList.retainAll(collection);
    }

    /**
     * 查找元素
     */
    public Queryable<T> select(Predicate<T> predicate) {
        return select(this, predicate);
    }

    @Override
    public T set(int location, T object) {
        return mList.set(location, object);
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // The sublist is the backing list's own view, not a Queryable.
        return mList.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] array) {
        return mList.toArray(array);
    }
}
