/*
 * Serializable list of title/value server entries with a long timestamp and a version string.
 * ServerInfo is Serializable too, so the whole list can go through Java serialization.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.List;

public class GrpcServerList implements Serializable {
    public List<ServerInfo> list;
    public long timestamp;
    public String version;

    public static class ServerInfo implements Serializable {
        public String title;
        public String value;
    }
}
