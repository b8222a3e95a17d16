/*
 * Keeps a process-wide list of locked topic names that every static method here shares. addTopics
 * and removeTopics change the list, and both filterTopics overloads drop inputs whose topic name
 * is in it. A filter call excludes only names that were added earlier and have not been removed
 * since.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.Topic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 上行锁控制
 */
public class SyncController {

    /**
     * The synchronized wrapper makes single calls like contains and clear atomic, but compound
     * steps still synchronize on the list itself.
     */
    private static List<String> mTopics = Collections.synchronizedList(new ArrayList<String>());

    private SyncController(){}

    /**
     * 添加锁
     * @param topics topic
     */
    public static void addTopics(String... topics){
        if(topics == null || topics.length <= 0){
            return;
        }
        // Holding the list's monitor keeps each contains-then-add pair atomic, so adding "a","a"
        // stores "a" once.
        synchronized (mTopics){
            for(int i = 0; i < topics.length; i++){
                if(!mTopics.contains(topics[i])){
                    mTopics.add(topics[i]);
                }
            }
        }
    }


    /**
     * 清空锁
     */
    public static void clearTopics(){
        mTopics.clear();
    }


    /**
     * 过滤TopicModel列表
     * @param topicModels 输入列表
     * @return 输出列表（去除已经加锁的元素）
     */
    public static List<TopicModel> filterTopics(List<TopicModel> topicModels){
        if(topicModels != null && topicModels.size() > 0){
            Iterator<TopicModel> iterator = topicModels.iterator();
            while (iterator.hasNext()){
                TopicModel topicModel = iterator.next();
                // Matching uses topicDO.topic, and removal goes through the iterator, so the
                // caller's list is changed in place and the same object is returned.
                if(mTopics.contains(topicModel.topicDO.topic)){
                    iterator.remove();
                }
            }
        }
        return topicModels;
    }

    /**
     * 过滤Topic列表
     * @param topics 输入列表
     * @return 输出列表（去除已经加锁的元素）
     */
    public static Topic[] filterTopics(Topic... topics){
        List<Topic> result = new ArrayList<Topic>();
        if(topics != null && topics.length > 0){
            for(int i = 0; i < topics.length; i++){
                // Each element must be non-null because its name is read; the input array is left
                // untouched.
                if(!mTopics.contains(topics[i].name)){
                    result.add(topics[i]);
                }
            }
        }
        return result.toArray(new Topic[0]);
    }

    /**
     * 移除topic的锁
     * @param topics topic列表
     */
    public static void removeTopics(String... topics){
        if(topics == null || topics.length <= 0){
            return;
        }
        synchronized (mTopics){
            for(int i = 0; i < topics.length; i++){
                if(mTopics.contains(topics[i])){
                    mTopics.remove(topics[i]);
                }
            }
        }
    }
}
