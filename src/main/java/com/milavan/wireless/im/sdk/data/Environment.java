/*
 * Three deployment environments, each pairing a numeric index with a name from Constants; the push
 * setup switches on them to choose hosts, keys and groups.
 */
package com.milavan.wireless.im.sdk.data;

public enum Environment {

    ONLINE(0, Constants.ONLINE), PRE(1, Constants.PRE), DAILY(2, Constants.DAILY);

    private String envName;
    private int envIndex;

    Environment(int index, String name) {
        this.envName = name;
        this.envIndex = index;
    }

    /**
     * Linear scan by index: 0 gives "Online", 2 gives "Daily", and any index outside 0 to 2 gives
     * null.
     */
    public static String getName(int index) {
        for (Environment environment : Environment.values()) {
            if (environment.envIndex == index) {
                return environment.envName;
            }
        }
        return null;
    }

    public int getEnvIndex() {
        return envIndex;
    }

    public String getEnvName() {
        return envName;
    }

    public boolean isDaily() {
        return envName.equals(Constants.DAILY);
    }

    public boolean isOnline() {
        return envName.equals(Constants.ONLINE);
    }

    public boolean isPre() {
        return envName.equals(Constants.PRE);
    }
}
