/*
 * A gRPC NameResolver.Factory that resolves any target to a fixed list of server addresses. Each
 * address is wrapped in its own EquivalentAddressGroup, so the load balancer treats each one as a
 * separate endpoint.
 */
package app.http;

import io.grpc.Attributes;
import io.grpc.EquivalentAddressGroup;
import io.grpc.NameResolver;

import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 多个ip地址的方式接入
 *
 */
public class MultiAddressFactory extends NameResolver.Factory {
    /**
     * Filled once by the constructor in the given order, and reported by every resolver this
     * factory creates.
     */
    public final List<EquivalentAddressGroup> addresses = new ArrayList<>();

    public MultiAddressFactory(List<SocketAddress> servers) {
        for (int i = 0; i < servers.size(); i++) {
            addresses.add(new EquivalentAddressGroup(servers.get(i)));
        }
    }

    @Override
    public String getDefaultScheme() {
        return "multiaddress";
    }

    @Override
    public NameResolver newNameResolver(URI targetUri, NameResolver.Args args) {
        // targetUri and args are ignored. Every instance created here passes the same shared
        // addresses list in start.
        return new NameResolver() {
            @Override
            public String getServiceAuthority() {
                // A fixed authority string is returned whatever the target.
                return "fakeAuthority";
            }

            // Nothing to release, because start reports a single result and keeps no state.
            @Override
            public void shutdown() {
            }

            @Override
            public void start(NameResolver.Listener2 helper) {
                helper.onResult(NameResolver.ResolutionResult.newBuilder()
                        .setAddresses(addresses)
                        .setAttributes(Attributes.EMPTY)
                        .build());
            }
        };
    }
}
