package app.http;

import ib.a_2;
import ib.g1_2;
import ib.x_2;

import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 多个ip地址的方式接入
 *
 */
public class MultiAddressFactory extends g1_2.d_2 {
    public final List<x_2> addresses = new ArrayList<>();

    public MultiAddressFactory(List<SocketAddress> servers) {
        for (int i = 0; i < servers.size(); i++) {
            // One entry per server, kept in list order. An empty list gives empty addresses.
            addresses.add(new x_2(servers.get(i)));
        }
    }

    @Override
    public String a() {
        return "multiaddress";
    }

    @Override
    public g1_2 c(URI targetUri, g1_2.b_2 args) {
        // targetUri and args are ignored. Every instance created here passes the same shared
        // addresses list in d.
        return new g1_2() {
            @Override
            public String a() {
                return "fakeAuthority";
            }

            @Override
            public void c() {
            }

            @Override
            public void d(g1_2.f_2 helper) {
                helper.c(g1_2.h_2.d()
                        .b(addresses)
                        .c(a_2.b)
                        .a());
            }
        };
    }
}
