/*
 * Serves in-process transport by registering itself under its name in a process-wide map, where
 * clients look it up with getServer, and passing each stream request to the listener given at
 * start. start must succeed before newStream or shutdown. start stores the listener, borrows a
 * scheduler from the pool and claims the name, and shutdown gives both back and notifies the
 * listener. After shutdown, newStream returns null instead of creating a stream.
 */
package inprocess;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import rpc.Future;
import rpc.Status;
import rpc.StreamTracerFactory;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;

import rpcinternal.ObjectPool;
import rpcinternal.ServerStream;
import rpcinternal.ServerTransport;
import rpcinternal.ServerTransportListener;

import annotations.ThreadSafe;

/**
 * 在统一进程里实现远程通信
 */

@ThreadSafe
public final class InProcessServer implements ServerTransport {
    /**
     * Because start uses putIfAbsent, at most one server per name is registered at a time.
     */
    public static final ConcurrentMap<String, InProcessServer> SERVERS =
            new ConcurrentHashMap<>();

    public final String name;
    public final List<StreamTracerFactory.Factory> streamTracerFactories;
    public final ObjectPool<ScheduledExecutorService> schedulerPool;

    /**
     * Read and written only while holding this object's lock.
     */
    public boolean shutdownFlag;
    public ServerTransportListener listener;
    public ScheduledExecutorService scheduler;
    public final int maxInboundSize;

    public InProcessServer(InProcessBuilder builder, List<? extends StreamTracerFactory.Factory> streamTracerFactories) {
        this.name = builder.name;
        this.schedulerPool = builder.schedulerPool;
        this.maxInboundSize = builder.maxInboundMessageSize;
        this.streamTracerFactories = Collections.unmodifiableList(
                Preconditions.checkNotNull(streamTracerFactories, "streamTracerFactories"));
    }

    @Override
    public void start(ServerTransportListener listener) throws IOException {
        this.listener = listener;
        this.scheduler = schedulerPool.acquire();
        // On a name clash, the scheduler just borrowed goes back to the pool before the throw, so
        // a failed start holds no pooled object.
        if (SERVERS.putIfAbsent(name, this) != null) {
            scheduler = schedulerPool.release(scheduler);
            throw new IOException("name already registered: " + name);
        }
    }

    /**
     * Shares the lock with the flag update in shutdown, so a request is either passed on before
     * serverShutdown is sent or refused with null after it.
     */
    public synchronized ServerStream newStream(InProcessTransport headers) {
        if (shutdownFlag) {
            return null;
        }
        return listener.createStream(headers);
    }

    @Override
    public void shutdown() {
        // remove(name, this) succeeds only while the entry maps to this instance. Shutting down
        // twice, or without a successful start, throws AssertionError.
        if (!SERVERS.remove(name, this)) {
            throw new AssertionError();
        }

        scheduler = schedulerPool.release(scheduler);
        synchronized (this) {
            shutdownFlag = true;
            listener.serverShutdown();
        }
    }

    public static InProcessServer getServer(String name) {
        return SERVERS.get(name);
    }

    @Override
    public SocketAddress getListenAddress() {
        return new InProcessSocketAddress(name);
    }

    @Override
    public Future<Status.Stats> getStats() {
        return null;
    }

    public int getMaxInboundSize() {
        return maxInboundSize;
    }

    public ObjectPool<ScheduledExecutorService> getSchedulerPool() {
        return schedulerPool;
    }

    public List<StreamTracerFactory.Factory> getStreamTracerFactories() {
        return streamTracerFactories;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("name", name).toString();
    }
}
