/*
 * An event number plus up to four untyped payload slots, filled through chained setters. For
 * example, new Event(3).setObj1(order).setObj2(true) fills only the first two slots and leaves
 * obj3 and obj4 null.
 */
package com.galdarix.liip.driver.eventbus;

/**
 * EventBus事件：event为事件编号，obj1~obj4为附带的数据
 */
public class Event {

    private int event;
    private Object obj1;
    private Object obj2;
    private Object obj3;
    private Object obj4;

    /**
     * The event number has no setter, so it is fixed at construction.
     */
    public Event(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public Object getObj1() {
        return obj1;
    }

    public Event setObj1(Object obj1) {
        this.obj1 = obj1;
        return this;
    }

    public Object getObj2() {
        return obj2;
    }

    public Event setObj2(Object obj2) {
        this.obj2 = obj2;
        return this;
    }

    public Object getObj3() {
        return obj3;
    }

    public Event setObj3(Object obj3) {
        this.obj3 = obj3;
        return this;
    }

    public Object getObj4() {
        return obj4;
    }

    public Event setObj4(Object obj4) {
        this.obj4 = obj4;
        return this;
    }
}
