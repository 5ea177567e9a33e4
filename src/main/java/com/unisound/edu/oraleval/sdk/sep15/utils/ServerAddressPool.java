/*
 * A static registry of evaluation server endpoints, in a main set and a cn set. Each method
 * chooses between them with its boolean cn parameter. The static initializer gives each set two
 * fixed backup addresses and one primary address, and then creates the shared Random. Callers can
 * get the primary address, a host name by index or at random, a backup address picked at random
 * that avoids a blocked host, or the port for a set.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import java.util.ArrayList;
import java.util.Random;

public class ServerAddressPool {
    /**
     * host and port are public and mutable, and toString renders them as "host:port".
     */
    public static class ServerAddress {

        public String host;
        public int port;

        public ServerAddress(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public String toString() {
            return this.host + ":" + this.port;
        }
    }

    /**
     * Created once during static init. getPrimaryAddress returns this same object on every call,
     * so changing its fields affects every caller.
     */
    private static ServerAddress mainAddress;


    private static ServerAddress cnMainAddress;

    private static final String[] mainHosts = {"edubj.hivoice.cn", "edush.hivoice.cn"};

    /**
     * The capacity of 6 is only a starting size: the initializer adds exactly two entries.
     */
    private static ArrayList<ServerAddress> mainBackups = new ArrayList<>(6);

    private static final String[] cnHosts = {"cn-edush.hivoice.cn", "cn-edubj.hivoice.cn"};

    private static ArrayList<ServerAddress> cnBackups = new ArrayList<>(3);

    private static Random random;

    static {
        initMainBackups();
        initCnBackups();
        random = new Random();
    }

    public static ServerAddress getPrimaryAddress(boolean cn) {
        if (cn) {
            return cnMainAddress;
        }
        return mainAddress;
    }

    /**
     * Valid indexes are 0 and 1. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String getHost(int index, boolean cn) {
        if (cn) {
            return cnHosts[index];
        }
        return mainHosts[index];
    }

    /**
     * Each host in the chosen array is equally likely.
     */
    public static String pickRandomHost(boolean cn) {
        if (cn) {
            return cnHosts[random.nextInt(cnHosts.length)];
        }
        return mainHosts[random.nextInt(mainHosts.length)];
    }


    // Picks a random backup address whose host differs from blockedHost
    public static ServerAddress pickBackupAddress(String blockedHost, boolean cn) {
        // Draws at random, and draws again whenever the host matches blockedHost after both are
        // trimmed. A null blockedHost accepts the first draw. Each list holds two different hosts,
        // so at most one can be rejected and a backup is always returned.
        int index;
        if (cn) {
            do {
                index = random.nextInt(cnBackups.size());
                if (blockedHost != null) {
                    LogBuffer.ONE.d("BackupAddress", "try " + cnBackups.get(index).host + " with " + blockedHost);
                    if (cnBackups.get(index).host.trim().equals(blockedHost.trim())) {
                        continue;
                    }
                    return cnBackups.get(index);
                } else {
                    return cnBackups.get(index);
                }
            } while (true);
        } else {
            do {
                index = random.nextInt(mainBackups.size());
                if (blockedHost != null) {
                    LogBuffer.ONE.d("BackupAddress", "try " + mainBackups.get(index).host + " with " + blockedHost);
                    if (mainBackups.get(index).host.trim().equals(blockedHost.trim())) {
                        continue;
                    }
                    return mainBackups.get(index);
                } else {
                    return mainBackups.get(index);
                }

            } while (true);

        }

    }

    private static void initMainBackups() {
        mainBackups.add(new ServerAddress("43.231.149.195", 8085));
        mainBackups.add(new ServerAddress("43.231.163.22", 8085));
        mainAddress = createMainAddress();
    }

    private static void initCnBackups() {
        cnBackups.add(new ServerAddress("43.231.149.197", 18085));
        cnBackups.add(new ServerAddress("43.231.163.19", 18085));
        cnMainAddress = createCnMainAddress();
    }

    /**
     * Returns 80 for main, which differs from the 8085 of the main address and its backups. The cn
     * value matches the cn addresses at 18085.
     */
    public static int getPort(boolean cn) {
        if (cn) {
            return 18085;
        }
        return 80;
    }


    /**
     * Builds a new object on each call, unlike getPrimaryAddress, which returns the shared
     * instance made at class load.
     */
    public static ServerAddress createMainAddress() {
        return new ServerAddress("eval.hivoice.cn", 8085);
    }


    public static ServerAddress createCnMainAddress() {
        return new ServerAddress("cn-eval.hivoice.cn", 18085);
    }

}
