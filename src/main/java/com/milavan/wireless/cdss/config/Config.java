/*
 * Returns fixed file names for two local databases: the base store and the database that holds
 * synced business data.
 */
package com.milavan.wireless.cdss.config;

public class Config {
    public static String getDoradoBaseDatabaseName(){
        String baseDatabaseName = "dorado_v1.db";
        return baseDatabaseName;
    }

    public static String getSyncDataDatabaseName(){
        String syncDataDatabaseName = "business_v1.db";
        return syncDataDatabaseName;
    }
}
