/*
 * Declares the client and server plumbing for a unary gRPC service named stock.Reader with 34
 * methods, each exchanging protobuf-lite messages from Stock. Lazily built MethodDescriptors,
 * cached in volatile static fields, carry each method's full name, call type and marshallers, and
 * getServiceDescriptor gathers all of them into one ServiceDescriptor. Clients choose ReaderStub,
 * ReaderBlockingStub or ReaderFutureStub; each stub method opens a call on its channel with one
 * descriptor and the stub's CallOptions. Servers subclass ReaderImplBase and override the methods
 * they support. bindService pairs each descriptor with a MethodHandlers holding a numeric id, and
 * MethodHandlers.invoke switches on that id to reach the matching override, so ids, descriptors
 * and switch cases must stay in step.
 */
package stock;

import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;

import io.grpc.protobuf.lite.ProtoLiteUtils;

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import io.grpc.stub.annotations.RpcMethod;

/**
 * Holds only static members and nested types: shared descriptors plus the stub and service classes
 * that read them. Every nested type reaches the descriptors through the static getters rather than
 * the fields, so the lazy build always runs before a descriptor is used.
 */
public final class ReaderGrpc {

    /**
     * The constructor is private and empty, so the class cannot be instantiated; callers use the
     * static factories such as newStub, or the static getters, instead.
     */
    private ReaderGrpc() {
    }

    public static final String SERVICE_NAME = "stock.Reader";
    /**
     * Dense ids 0 to 33, one per RPC. bindService hands them to MethodHandlers, and the switch in
     * MethodHandlers.invoke matches them. They never go on the wire and only have to be distinct
     * within this class; reusing a value would make that switch fail to compile with a duplicate
     * case label.
     */
    private static final int METHODID_GET_CODE_NAME_ALL = 0;
    private static final int METHODID_GET_CODE_NAME_ALL_V2 = 1;
    private static final int METHODID_GET_CODE_NAMES = 2;
    private static final int METHODID_GET_SHCODE_NAMES = 3;
    private static final int METHODID_GET_QUOTE = 4;
    private static final int METHODID_GET_QUOTE_BY_DATE = 5;
    private static final int METHODID_GET_QUOTES = 6;
    private static final int METHODID_GET_SHORT_QUOTE = 7;
    private static final int METHODID_GET_SHORT_QUOTES = 8;
    private static final int METHODID_GET_BASE_QUOTE = 9;
    private static final int METHODID_GET_BASE_QUOTES = 10;
    private static final int METHODID_GET_QUOTE_ALL = 11;
    private static final int METHODID_GET_INDEX_QUOTE = 12;
    private static final int METHODID_GET_INDEX_QUOTES = 13;
    /**
     * Id 14 ties the GetFinacne descriptor to the getFinacne override. The wire name keeps exactly
     * this spelling, so a client has to use it to reach the handler.
     */
    private static final int METHODID_GET_FINACNE = 14;
    private static final int METHODID_GET_SPLITS = 15;
    private static final int METHODID_GET_SPLITS_INTRO = 16;
    private static final int METHODID_GET_YELLOW_KLINE = 17;
    private static final int METHODID_GET_KLINE = 18;
    private static final int METHODID_GET_VERSION_LASTIME = 19;
    private static final int METHODID_GET_INCREASES = 20;
    private static final int METHODID_GET_CODE_MEMBERS = 21;
    private static final int METHODID_GET_SYMBOL = 22;
    private static final int METHODID_GET_INDEX_STATUS = 23;
    /**
     * Id 24 belongs to InfoAll, whose getter and override carry no extra Get: getInfoAllMethod and
     * infoAll.
     */
    private static final int METHODID_INFO_ALL = 24;
    private static final int METHODID_ZJSHOW_LIST = 25;
    private static final int METHODID_ZJSHOW_LIST_ALL = 26;
    private static final int METHODID_GET_INDEX_YELLOW = 27;
    private static final int METHODID_GET_BLOCK_INCREASE = 28;
    /**
     * Id 29 is for GetM1KlineWith29. It shares the KlineReq to KlineList type pair with GetKline
     * (id 18), so only the id and the full name keep the two routes apart.
     */
    private static final int METHODID_GET_M1KLINE_WITH29 = 29;
    private static final int METHODID_SEARCH_STOCK = 30;
    private static final int METHODID_GET_STATS = 31;
    private static final int METHODID_GET_STOCK_BELONGS = 32;
    /**
     * Highest id is 33. A new RPC needs the next id here, a descriptor field and getter, an entry
     * in getServiceDescriptor and in bindService, a default in ReaderImplBase, a method in each of
     * the three stubs and a case in MethodHandlers.invoke.
     */
    private static final int METHODID_GET_STOCKS_BELONG_INDUSTRY = 33;

    /**
     * Built on the first call to getServiceDescriptor and reused afterwards. It is volatile, so a
     * thread that reads a non-null value also sees the fully built descriptor.
     */
    private static volatile ServiceDescriptor serviceDescriptor;

    /**
     * Cache for the GetCodeNameAll descriptor, null until the getter first runs. The volatile
     * write in the getter publishes the finished object, so readers on other threads never observe
     * a half-built descriptor.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllMethod;

    /**
     * The annotation records the full name, call type and message classes next to the getter. Its
     * name must stay identical to the one passed to generateFullMethodName below; here both give
     * stock.Reader/GetCodeNameAll.
     */
    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetCodeNameAll", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.CodeNameList.class)
    public static MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllMethod() {
        // Reads the volatile field once into a local, so after initialization the common path
        // costs a single volatile read and returns that same value.
        MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllMethod = ReaderGrpc.getGetCodeNameAllMethod;
        // Fast path: once the descriptor is built it is returned without taking the class lock.
        if (getGetCodeNameAllMethod == null) {
            // Locks on ReaderGrpc.class, the same monitor every descriptor getter and
            // getServiceDescriptor use, so concurrent first calls queue up here.
            synchronized (ReaderGrpc.class) {
                // Re-read under the lock. Another thread may have built and stored the descriptor
                // between the unlocked check and acquiring the monitor, and skipping this step
                // would build a second, distinct instance.
                getGetCodeNameAllMethod = ReaderGrpc.getGetCodeNameAllMethod;
                if (getGetCodeNameAllMethod == null) {
                    // Builds the descriptor and stores it in both the field and the local in one
                    // chained assignment. UNARY means one request and one response.
                    // Sampled-to-local-tracing marks the method for local trace sampling. Each
                    // marshaller parses bytes through the given default instance, and because
                    // ProtoLiteUtils.marshaller returns a Marshaller typed by that instance, a
                    // class that differs from the builder's type parameters fails to compile.
                    ReaderGrpc.getGetCodeNameAllMethod = getGetCodeNameAllMethod = MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetCodeNameAll"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeNameList.getDefaultInstance()))
                            .build();
                }
            }
        }
        // Returns the local rather than re-reading the field, so the caller gets exactly the
        // instance that was checked as non-null.
        return getGetCodeNameAllMethod;
    }

    /**
     * Cache for GetCodeNameAllV2. Its request and response types equal those of GetCodeNameAll, so
     * the compiler cannot catch a name string copied from the wrong method; only the full name
     * tells the server which override to run.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllV2Method;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetCodeNameAllV2", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.CodeNameList.class)
    public static MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllV2Method() {
        MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllV2Method = ReaderGrpc.getGetCodeNameAllV2Method;
        if (getGetCodeNameAllV2Method == null) {
            synchronized (ReaderGrpc.class) {
                getGetCodeNameAllV2Method = ReaderGrpc.getGetCodeNameAllV2Method;
                if (getGetCodeNameAllV2Method == null) {
                    // Same double-checked build as for GetCodeNameAll, with the name
                    // GetCodeNameAllV2, which gives stock.Reader/GetCodeNameAllV2 on the wire.
                    ReaderGrpc.getGetCodeNameAllV2Method = getGetCodeNameAllV2Method = MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetCodeNameAllV2"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeNameList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetCodeNameAllV2Method;
    }

    /**
     * Cache for GetCodeNames, the only method taking a Stock.CodeNameMask. Its reply type,
     * Stock.CodeNameList, is shared with the three name-list methods that take Stock.Null.
     */
    private static volatile MethodDescriptor<Stock.CodeNameMask, Stock.CodeNameList> getGetCodeNamesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetCodeNames", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeNameMask.class, responseType = Stock.CodeNameList.class)
    public static MethodDescriptor<Stock.CodeNameMask, Stock.CodeNameList> getGetCodeNamesMethod() {
        MethodDescriptor<Stock.CodeNameMask, Stock.CodeNameList> getGetCodeNamesMethod = ReaderGrpc.getGetCodeNamesMethod;
        if (getGetCodeNamesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetCodeNamesMethod = ReaderGrpc.getGetCodeNamesMethod;
                if (getGetCodeNamesMethod == null) {
                    ReaderGrpc.getGetCodeNamesMethod = getGetCodeNamesMethod = MethodDescriptor.<Stock.CodeNameMask, Stock.CodeNameList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetCodeNames"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeNameMask.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeNameList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetCodeNamesMethod;
    }

    /**
     * Cache for GetSHCodeNames. The getter keeps the wire name's capitals as given, so the Java
     * name is getGetSHCodeNamesMethod while the id constant is METHODID_GET_SHCODE_NAMES.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetSHCodeNamesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetSHCodeNames", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.CodeNameList.class)
    public static MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetSHCodeNamesMethod() {
        MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetSHCodeNamesMethod = ReaderGrpc.getGetSHCodeNamesMethod;
        if (getGetSHCodeNamesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetSHCodeNamesMethod = ReaderGrpc.getGetSHCodeNamesMethod;
                if (getGetSHCodeNamesMethod == null) {
                    // The third Stock.Null to Stock.CodeNameList descriptor. With three methods on
                    // one type pair, the name string is the only thing that separates this route
                    // from GetCodeNameAll and GetCodeNameAllV2.
                    ReaderGrpc.getGetSHCodeNamesMethod = getGetSHCodeNamesMethod = MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetSHCodeNames"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeNameList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetSHCodeNamesMethod;
    }

    /**
     * Cache for GetQuote, which maps one Stock.Code to one Stock.Quote. Stock.Code is the request
     * type for eleven of the 34 methods, so for those methods the types alone never identify the
     * RPC.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.Quote> getGetQuoteMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetQuote", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.Quote.class)
    public static MethodDescriptor<Stock.Code, Stock.Quote> getGetQuoteMethod() {
        MethodDescriptor<Stock.Code, Stock.Quote> getGetQuoteMethod = ReaderGrpc.getGetQuoteMethod;
        if (getGetQuoteMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetQuoteMethod = ReaderGrpc.getGetQuoteMethod;
                if (getGetQuoteMethod == null) {
                    // Builds stock.Reader/GetQuote. The request marshaller decodes a Stock.Code,
                    // which MethodHandlers.invoke relies on when it casts the request for id 4.
                    ReaderGrpc.getGetQuoteMethod = getGetQuoteMethod = MethodDescriptor.<Stock.Code, Stock.Quote>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetQuote"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.Quote.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetQuoteMethod;
    }

    /**
     * Cache for GetQuoteByDate. It has the same Stock.Quote reply as GetQuote but a
     * Stock.QuoteByDateArgs request, and it is the only method using that request type.
     */
    private static volatile MethodDescriptor<Stock.QuoteByDateArgs, Stock.Quote> getGetQuoteByDateMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetQuoteByDate", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.QuoteByDateArgs.class, responseType = Stock.Quote.class)
    public static MethodDescriptor<Stock.QuoteByDateArgs, Stock.Quote> getGetQuoteByDateMethod() {
        MethodDescriptor<Stock.QuoteByDateArgs, Stock.Quote> getGetQuoteByDateMethod = ReaderGrpc.getGetQuoteByDateMethod;
        if (getGetQuoteByDateMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetQuoteByDateMethod = ReaderGrpc.getGetQuoteByDateMethod;
                if (getGetQuoteByDateMethod == null) {
                    ReaderGrpc.getGetQuoteByDateMethod = getGetQuoteByDateMethod = MethodDescriptor.<Stock.QuoteByDateArgs, Stock.Quote>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetQuoteByDate"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.QuoteByDateArgs.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.Quote.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetQuoteByDateMethod;
    }

    /**
     * Cache for GetQuotes, a Stock.CodeList to Stock.QuoteList call. GetIncreases returns the same
     * reply type from a Stock.IncreaseReq.
     */
    private static volatile MethodDescriptor<Stock.CodeList, Stock.QuoteList> getGetQuotesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetQuotes", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeList.class, responseType = Stock.QuoteList.class)
    public static MethodDescriptor<Stock.CodeList, Stock.QuoteList> getGetQuotesMethod() {
        MethodDescriptor<Stock.CodeList, Stock.QuoteList> getGetQuotesMethod = ReaderGrpc.getGetQuotesMethod;
        if (getGetQuotesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetQuotesMethod = ReaderGrpc.getGetQuotesMethod;
                if (getGetQuotesMethod == null) {
                    ReaderGrpc.getGetQuotesMethod = getGetQuotesMethod = MethodDescriptor.<Stock.CodeList, Stock.QuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetQuotes"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeList.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.QuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetQuotesMethod;
    }

    /**
     * Cache for GetShortQuote, Stock.Code to Stock.ShortQuote. No other method uses
     * Stock.ShortQuote as its reply.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.ShortQuote> getGetShortQuoteMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetShortQuote", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.ShortQuote.class)
    public static MethodDescriptor<Stock.Code, Stock.ShortQuote> getGetShortQuoteMethod() {
        MethodDescriptor<Stock.Code, Stock.ShortQuote> getGetShortQuoteMethod = ReaderGrpc.getGetShortQuoteMethod;
        if (getGetShortQuoteMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetShortQuoteMethod = ReaderGrpc.getGetShortQuoteMethod;
                if (getGetShortQuoteMethod == null) {
                    ReaderGrpc.getGetShortQuoteMethod = getGetShortQuoteMethod = MethodDescriptor.<Stock.Code, Stock.ShortQuote>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetShortQuote"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.ShortQuote.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetShortQuoteMethod;
    }

    /**
     * Cache for GetShortQuotes, Stock.CodeList to Stock.ShortQuoteList. Stock.CodeList is the
     * request for five methods: this one, GetQuotes, GetBaseQuotes, GetIndexQuotes and
     * GetStocksBelongIndustry.
     */
    private static volatile MethodDescriptor<Stock.CodeList, Stock.ShortQuoteList> getGetShortQuotesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetShortQuotes", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeList.class, responseType = Stock.ShortQuoteList.class)
    public static MethodDescriptor<Stock.CodeList, Stock.ShortQuoteList> getGetShortQuotesMethod() {
        MethodDescriptor<Stock.CodeList, Stock.ShortQuoteList> getGetShortQuotesMethod = ReaderGrpc.getGetShortQuotesMethod;
        if (getGetShortQuotesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetShortQuotesMethod = ReaderGrpc.getGetShortQuotesMethod;
                if (getGetShortQuotesMethod == null) {
                    ReaderGrpc.getGetShortQuotesMethod = getGetShortQuotesMethod = MethodDescriptor.<Stock.CodeList, Stock.ShortQuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetShortQuotes"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeList.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.ShortQuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetShortQuotesMethod;
    }

    /**
     * Cache for GetBaseQuote, Stock.Code to Stock.BaseQuote. Like every descriptor here it is
     * built on first demand, whether that comes from a stub call, from bindService or from
     * getServiceDescriptor.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.BaseQuote> getGetBaseQuoteMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetBaseQuote", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.BaseQuote.class)
    public static MethodDescriptor<Stock.Code, Stock.BaseQuote> getGetBaseQuoteMethod() {
        MethodDescriptor<Stock.Code, Stock.BaseQuote> getGetBaseQuoteMethod = ReaderGrpc.getGetBaseQuoteMethod;
        if (getGetBaseQuoteMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetBaseQuoteMethod = ReaderGrpc.getGetBaseQuoteMethod;
                if (getGetBaseQuoteMethod == null) {
                    ReaderGrpc.getGetBaseQuoteMethod = getGetBaseQuoteMethod = MethodDescriptor.<Stock.Code, Stock.BaseQuote>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetBaseQuote"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.BaseQuote.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetBaseQuoteMethod;
    }

    /**
     * Cache for GetBaseQuotes. Stock.BaseQuoteList is also the reply of ZJshowList and
     * ZJshowListAll, which take Stock.Null instead of Stock.CodeList.
     */
    private static volatile MethodDescriptor<Stock.CodeList, Stock.BaseQuoteList> getGetBaseQuotesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetBaseQuotes", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeList.class, responseType = Stock.BaseQuoteList.class)
    public static MethodDescriptor<Stock.CodeList, Stock.BaseQuoteList> getGetBaseQuotesMethod() {
        MethodDescriptor<Stock.CodeList, Stock.BaseQuoteList> getGetBaseQuotesMethod = ReaderGrpc.getGetBaseQuotesMethod;
        if (getGetBaseQuotesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetBaseQuotesMethod = ReaderGrpc.getGetBaseQuotesMethod;
                if (getGetBaseQuotesMethod == null) {
                    ReaderGrpc.getGetBaseQuotesMethod = getGetBaseQuotesMethod = MethodDescriptor.<Stock.CodeList, Stock.BaseQuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetBaseQuotes"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeList.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.BaseQuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetBaseQuotesMethod;
    }

    /**
     * Cache for GetQuoteAll, the only method answering with Stock.Bytes. It takes the same
     * Stock.Null request as six other methods.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.Bytes> getGetQuoteAllMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetQuoteAll", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.Bytes.class)
    public static MethodDescriptor<Stock.Null, Stock.Bytes> getGetQuoteAllMethod() {
        MethodDescriptor<Stock.Null, Stock.Bytes> getGetQuoteAllMethod = ReaderGrpc.getGetQuoteAllMethod;
        if (getGetQuoteAllMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetQuoteAllMethod = ReaderGrpc.getGetQuoteAllMethod;
                if (getGetQuoteAllMethod == null) {
                    ReaderGrpc.getGetQuoteAllMethod = getGetQuoteAllMethod = MethodDescriptor.<Stock.Null, Stock.Bytes>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetQuoteAll"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.Bytes.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetQuoteAllMethod;
    }

    /**
     * Cache for GetIndexQuote, Stock.Code to Stock.IndexQuote. The annotation and the builder both
     * name GetIndexQuote; if they drift apart, the annotation no longer describes the descriptor
     * this getter returns.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.IndexQuote> getGetIndexQuoteMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetIndexQuote", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.IndexQuote.class)
    public static MethodDescriptor<Stock.Code, Stock.IndexQuote> getGetIndexQuoteMethod() {
        MethodDescriptor<Stock.Code, Stock.IndexQuote> getGetIndexQuoteMethod = ReaderGrpc.getGetIndexQuoteMethod;
        if (getGetIndexQuoteMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetIndexQuoteMethod = ReaderGrpc.getGetIndexQuoteMethod;
                if (getGetIndexQuoteMethod == null) {
                    ReaderGrpc.getGetIndexQuoteMethod = getGetIndexQuoteMethod = MethodDescriptor.<Stock.Code, Stock.IndexQuote>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetIndexQuote"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.IndexQuote.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetIndexQuoteMethod;
    }

    /**
     * Cache for GetIndexQuotes, Stock.CodeList to Stock.IndexQuoteList. bindService pairs it with
     * METHODID_GET_INDEX_QUOTES, which is 13.
     */
    private static volatile MethodDescriptor<Stock.CodeList, Stock.IndexQuoteList> getGetIndexQuotesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetIndexQuotes", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeList.class, responseType = Stock.IndexQuoteList.class)
    public static MethodDescriptor<Stock.CodeList, Stock.IndexQuoteList> getGetIndexQuotesMethod() {
        MethodDescriptor<Stock.CodeList, Stock.IndexQuoteList> getGetIndexQuotesMethod = ReaderGrpc.getGetIndexQuotesMethod;
        if (getGetIndexQuotesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetIndexQuotesMethod = ReaderGrpc.getGetIndexQuotesMethod;
                if (getGetIndexQuotesMethod == null) {
                    ReaderGrpc.getGetIndexQuotesMethod = getGetIndexQuotesMethod = MethodDescriptor.<Stock.CodeList, Stock.IndexQuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetIndexQuotes"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeList.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.IndexQuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetIndexQuotesMethod;
    }

    /**
     * Cache for GetFinacne, Stock.Code to Stock.Finance. The server matches calls by the exact
     * full name stock.Reader/GetFinacne, so this string must keep its spelling on both sides.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.Finance> getGetFinacneMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetFinacne", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.Finance.class)
    public static MethodDescriptor<Stock.Code, Stock.Finance> getGetFinacneMethod() {
        MethodDescriptor<Stock.Code, Stock.Finance> getGetFinacneMethod = ReaderGrpc.getGetFinacneMethod;
        if (getGetFinacneMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetFinacneMethod = ReaderGrpc.getGetFinacneMethod;
                if (getGetFinacneMethod == null) {
                    ReaderGrpc.getGetFinacneMethod = getGetFinacneMethod = MethodDescriptor.<Stock.Code, Stock.Finance>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetFinacne"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.Finance.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetFinacneMethod;
    }

    /**
     * Cache for GetSplits, Stock.Code to Stock.SplitList. GetSplitsIntro takes the same request
     * but replies with Stock.SplitListIntro.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.SplitList> getGetSplitsMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetSplits", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.SplitList.class)
    public static MethodDescriptor<Stock.Code, Stock.SplitList> getGetSplitsMethod() {
        MethodDescriptor<Stock.Code, Stock.SplitList> getGetSplitsMethod = ReaderGrpc.getGetSplitsMethod;
        if (getGetSplitsMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetSplitsMethod = ReaderGrpc.getGetSplitsMethod;
                if (getGetSplitsMethod == null) {
                    ReaderGrpc.getGetSplitsMethod = getGetSplitsMethod = MethodDescriptor.<Stock.Code, Stock.SplitList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetSplits"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.SplitList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetSplitsMethod;
    }

    /**
     * Cache for GetSplitsIntro. It differs from GetSplits only in its reply type, so swapping the
     * two getters inside a stub would fail to compile wherever that stub returns the typed reply.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.SplitListIntro> getGetSplitsIntroMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetSplitsIntro", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.SplitListIntro.class)
    public static MethodDescriptor<Stock.Code, Stock.SplitListIntro> getGetSplitsIntroMethod() {
        MethodDescriptor<Stock.Code, Stock.SplitListIntro> getGetSplitsIntroMethod = ReaderGrpc.getGetSplitsIntroMethod;
        if (getGetSplitsIntroMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetSplitsIntroMethod = ReaderGrpc.getGetSplitsIntroMethod;
                if (getGetSplitsIntroMethod == null) {
                    ReaderGrpc.getGetSplitsIntroMethod = getGetSplitsIntroMethod = MethodDescriptor.<Stock.Code, Stock.SplitListIntro>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetSplitsIntro"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.SplitListIntro.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetSplitsIntroMethod;
    }

    /**
     * Cache for GetYellowKline. Stock.KlineReq is the request for five methods: this one,
     * GetKline, InfoAll, GetIndexYellow and GetM1KlineWith29.
     */
    private static volatile MethodDescriptor<Stock.KlineReq, Stock.YellowKlineList> getGetYellowKlineMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetYellowKline", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.KlineReq.class, responseType = Stock.YellowKlineList.class)
    public static MethodDescriptor<Stock.KlineReq, Stock.YellowKlineList> getGetYellowKlineMethod() {
        MethodDescriptor<Stock.KlineReq, Stock.YellowKlineList> getGetYellowKlineMethod = ReaderGrpc.getGetYellowKlineMethod;
        if (getGetYellowKlineMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetYellowKlineMethod = ReaderGrpc.getGetYellowKlineMethod;
                if (getGetYellowKlineMethod == null) {
                    ReaderGrpc.getGetYellowKlineMethod = getGetYellowKlineMethod = MethodDescriptor.<Stock.KlineReq, Stock.YellowKlineList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetYellowKline"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.KlineReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.YellowKlineList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetYellowKlineMethod;
    }

    /**
     * Cache for GetKline, Stock.KlineReq to Stock.KlineList. GetM1KlineWith29 has the identical
     * type pair.
     */
    private static volatile MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetKlineMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetKline", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.KlineReq.class, responseType = Stock.KlineList.class)
    public static MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetKlineMethod() {
        MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetKlineMethod = ReaderGrpc.getGetKlineMethod;
        if (getGetKlineMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetKlineMethod = ReaderGrpc.getGetKlineMethod;
                if (getGetKlineMethod == null) {
                    ReaderGrpc.getGetKlineMethod = getGetKlineMethod = MethodDescriptor.<Stock.KlineReq, Stock.KlineList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetKline"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.KlineReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.KlineList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetKlineMethod;
    }

    /**
     * Cache for GetVersionLastime, the only method taking a Stock.CodeType and the only one
     * replying with Stock.VersionLastime.
     */
    private static volatile MethodDescriptor<Stock.CodeType, Stock.VersionLastime> getGetVersionLastimeMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetVersionLastime", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeType.class, responseType = Stock.VersionLastime.class)
    public static MethodDescriptor<Stock.CodeType, Stock.VersionLastime> getGetVersionLastimeMethod() {
        MethodDescriptor<Stock.CodeType, Stock.VersionLastime> getGetVersionLastimeMethod = ReaderGrpc.getGetVersionLastimeMethod;
        if (getGetVersionLastimeMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetVersionLastimeMethod = ReaderGrpc.getGetVersionLastimeMethod;
                if (getGetVersionLastimeMethod == null) {
                    ReaderGrpc.getGetVersionLastimeMethod = getGetVersionLastimeMethod = MethodDescriptor.<Stock.CodeType, Stock.VersionLastime>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetVersionLastime"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeType.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.VersionLastime.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetVersionLastimeMethod;
    }

    /**
     * Cache for GetIncreases. Its request type, Stock.IncreaseReq, is shared with
     * GetBlockIncrease, which replies with Stock.BlockIncreaseResp instead of Stock.QuoteList.
     */
    private static volatile MethodDescriptor<Stock.IncreaseReq, Stock.QuoteList> getGetIncreasesMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetIncreases", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.IncreaseReq.class, responseType = Stock.QuoteList.class)
    public static MethodDescriptor<Stock.IncreaseReq, Stock.QuoteList> getGetIncreasesMethod() {
        MethodDescriptor<Stock.IncreaseReq, Stock.QuoteList> getGetIncreasesMethod = ReaderGrpc.getGetIncreasesMethod;
        if (getGetIncreasesMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetIncreasesMethod = ReaderGrpc.getGetIncreasesMethod;
                if (getGetIncreasesMethod == null) {
                    ReaderGrpc.getGetIncreasesMethod = getGetIncreasesMethod = MethodDescriptor.<Stock.IncreaseReq, Stock.QuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetIncreases"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.IncreaseReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.QuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetIncreasesMethod;
    }

    /**
     * Cache for GetCodeMembers. It takes one Stock.Code and replies with a Stock.CodeList, the
     * same type five other methods accept as their request.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.CodeList> getGetCodeMembersMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetCodeMembers", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.CodeList.class)
    public static MethodDescriptor<Stock.Code, Stock.CodeList> getGetCodeMembersMethod() {
        MethodDescriptor<Stock.Code, Stock.CodeList> getGetCodeMembersMethod = ReaderGrpc.getGetCodeMembersMethod;
        if (getGetCodeMembersMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetCodeMembersMethod = ReaderGrpc.getGetCodeMembersMethod;
                if (getGetCodeMembersMethod == null) {
                    ReaderGrpc.getGetCodeMembersMethod = getGetCodeMembersMethod = MethodDescriptor.<Stock.Code, Stock.CodeList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetCodeMembers"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetCodeMembersMethod;
    }

    /**
     * Cache for GetSymbol, Stock.Code to Stock.Symbol, built under the shared class lock like
     * every other descriptor.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.Symbol> getGetSymbolMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetSymbol", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.Symbol.class)
    public static MethodDescriptor<Stock.Code, Stock.Symbol> getGetSymbolMethod() {
        MethodDescriptor<Stock.Code, Stock.Symbol> getGetSymbolMethod = ReaderGrpc.getGetSymbolMethod;
        if (getGetSymbolMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetSymbolMethod = ReaderGrpc.getGetSymbolMethod;
                if (getGetSymbolMethod == null) {
                    ReaderGrpc.getGetSymbolMethod = getGetSymbolMethod = MethodDescriptor.<Stock.Code, Stock.Symbol>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetSymbol"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.Symbol.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetSymbolMethod;
    }

    /**
     * Cache for GetIndexStatus. Its reply class is Stock.IndexStat, and the wire name, getter and
     * id all use the GetIndexStatus form as written.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.IndexStat> getGetIndexStatusMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetIndexStatus", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.IndexStat.class)
    public static MethodDescriptor<Stock.Code, Stock.IndexStat> getGetIndexStatusMethod() {
        MethodDescriptor<Stock.Code, Stock.IndexStat> getGetIndexStatusMethod = ReaderGrpc.getGetIndexStatusMethod;
        if (getGetIndexStatusMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetIndexStatusMethod = ReaderGrpc.getGetIndexStatusMethod;
                if (getGetIndexStatusMethod == null) {
                    ReaderGrpc.getGetIndexStatusMethod = getGetIndexStatusMethod = MethodDescriptor.<Stock.Code, Stock.IndexStat>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetIndexStatus"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.IndexStat.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetIndexStatusMethod;
    }

    /**
     * Cache for InfoAll. The getter is get followed by the wire name, and since the wire name has
     * no Get prefix the result is getInfoAllMethod rather than a doubled Get.
     */
    private static volatile MethodDescriptor<Stock.KlineReq, Stock.StockInfoResp> getInfoAllMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "InfoAll", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.KlineReq.class, responseType = Stock.StockInfoResp.class)
    public static MethodDescriptor<Stock.KlineReq, Stock.StockInfoResp> getInfoAllMethod() {
        MethodDescriptor<Stock.KlineReq, Stock.StockInfoResp> getInfoAllMethod = ReaderGrpc.getInfoAllMethod;
        if (getInfoAllMethod == null) {
            synchronized (ReaderGrpc.class) {
                getInfoAllMethod = ReaderGrpc.getInfoAllMethod;
                if (getInfoAllMethod == null) {
                    ReaderGrpc.getInfoAllMethod = getInfoAllMethod = MethodDescriptor.<Stock.KlineReq, Stock.StockInfoResp>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "InfoAll"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.KlineReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.StockInfoResp.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getInfoAllMethod;
    }

    /**
     * Cache for ZJshowList, Stock.Null to Stock.BaseQuoteList. The Java override and stub method
     * lower only the first letter, giving zJshowList.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "ZJshowList", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.BaseQuoteList.class)
    public static MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListMethod() {
        MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListMethod = ReaderGrpc.getZJshowListMethod;
        if (getZJshowListMethod == null) {
            synchronized (ReaderGrpc.class) {
                getZJshowListMethod = ReaderGrpc.getZJshowListMethod;
                if (getZJshowListMethod == null) {
                    ReaderGrpc.getZJshowListMethod = getZJshowListMethod = MethodDescriptor.<Stock.Null, Stock.BaseQuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ZJshowList"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.BaseQuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getZJshowListMethod;
    }

    /**
     * Cache for ZJshowListAll. It has the same types as ZJshowList, so only the full name,
     * stock.Reader/ZJshowListAll, separates the two.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListAllMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "ZJshowListAll", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.BaseQuoteList.class)
    public static MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListAllMethod() {
        MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListAllMethod = ReaderGrpc.getZJshowListAllMethod;
        if (getZJshowListAllMethod == null) {
            synchronized (ReaderGrpc.class) {
                getZJshowListAllMethod = ReaderGrpc.getZJshowListAllMethod;
                if (getZJshowListAllMethod == null) {
                    ReaderGrpc.getZJshowListAllMethod = getZJshowListAllMethod = MethodDescriptor.<Stock.Null, Stock.BaseQuoteList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ZJshowListAll"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.BaseQuoteList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getZJshowListAllMethod;
    }

    /**
     * Cache for GetIndexYellow, Stock.KlineReq to Stock.ApiYellowKlineList. That reply class
     * differs from GetYellowKline's Stock.YellowKlineList even though both take Stock.KlineReq.
     */
    private static volatile MethodDescriptor<Stock.KlineReq, Stock.ApiYellowKlineList> getGetIndexYellowMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetIndexYellow", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.KlineReq.class, responseType = Stock.ApiYellowKlineList.class)
    public static MethodDescriptor<Stock.KlineReq, Stock.ApiYellowKlineList> getGetIndexYellowMethod() {
        MethodDescriptor<Stock.KlineReq, Stock.ApiYellowKlineList> getGetIndexYellowMethod = ReaderGrpc.getGetIndexYellowMethod;
        if (getGetIndexYellowMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetIndexYellowMethod = ReaderGrpc.getGetIndexYellowMethod;
                if (getGetIndexYellowMethod == null) {
                    ReaderGrpc.getGetIndexYellowMethod = getGetIndexYellowMethod = MethodDescriptor.<Stock.KlineReq, Stock.ApiYellowKlineList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetIndexYellow"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.KlineReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.ApiYellowKlineList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetIndexYellowMethod;
    }

    /**
     * Cache for GetBlockIncrease, Stock.IncreaseReq to Stock.BlockIncreaseResp, the only method
     * with that reply.
     */
    private static volatile MethodDescriptor<Stock.IncreaseReq, Stock.BlockIncreaseResp> getGetBlockIncreaseMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetBlockIncrease", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.IncreaseReq.class, responseType = Stock.BlockIncreaseResp.class)
    public static MethodDescriptor<Stock.IncreaseReq, Stock.BlockIncreaseResp> getGetBlockIncreaseMethod() {
        MethodDescriptor<Stock.IncreaseReq, Stock.BlockIncreaseResp> getGetBlockIncreaseMethod = ReaderGrpc.getGetBlockIncreaseMethod;
        if (getGetBlockIncreaseMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetBlockIncreaseMethod = ReaderGrpc.getGetBlockIncreaseMethod;
                if (getGetBlockIncreaseMethod == null) {
                    ReaderGrpc.getGetBlockIncreaseMethod = getGetBlockIncreaseMethod = MethodDescriptor.<Stock.IncreaseReq, Stock.BlockIncreaseResp>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetBlockIncrease"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.IncreaseReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.BlockIncreaseResp.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetBlockIncreaseMethod;
    }

    /**
     * Cache for GetM1KlineWith29. The id constant splits the name differently, as
     * METHODID_GET_M1KLINE_WITH29, so search for both forms when renaming.
     */
    private static volatile MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetM1KlineWith29Method;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetM1KlineWith29", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.KlineReq.class, responseType = Stock.KlineList.class)
    public static MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetM1KlineWith29Method() {
        MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetM1KlineWith29Method = ReaderGrpc.getGetM1KlineWith29Method;
        if (getGetM1KlineWith29Method == null) {
            synchronized (ReaderGrpc.class) {
                getGetM1KlineWith29Method = ReaderGrpc.getGetM1KlineWith29Method;
                if (getGetM1KlineWith29Method == null) {
                    ReaderGrpc.getGetM1KlineWith29Method = getGetM1KlineWith29Method = MethodDescriptor.<Stock.KlineReq, Stock.KlineList>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetM1KlineWith29"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.KlineReq.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.KlineList.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetM1KlineWith29Method;
    }

    /**
     * Cache for SearchStock, the only method with Stock.SearchStockArgs in and
     * Stock.SearchStockResult out.
     */
    private static volatile MethodDescriptor<Stock.SearchStockArgs, Stock.SearchStockResult> getSearchStockMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "SearchStock", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.SearchStockArgs.class, responseType = Stock.SearchStockResult.class)
    public static MethodDescriptor<Stock.SearchStockArgs, Stock.SearchStockResult> getSearchStockMethod() {
        MethodDescriptor<Stock.SearchStockArgs, Stock.SearchStockResult> getSearchStockMethod = ReaderGrpc.getSearchStockMethod;
        if (getSearchStockMethod == null) {
            synchronized (ReaderGrpc.class) {
                getSearchStockMethod = ReaderGrpc.getSearchStockMethod;
                if (getSearchStockMethod == null) {
                    ReaderGrpc.getSearchStockMethod = getSearchStockMethod = MethodDescriptor.<Stock.SearchStockArgs, Stock.SearchStockResult>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SearchStock"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.SearchStockArgs.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.SearchStockResult.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getSearchStockMethod;
    }

    /**
     * Cache for GetStats, Stock.Null to Stock.StatsResult, the last of the seven methods that take
     * Stock.Null.
     */
    private static volatile MethodDescriptor<Stock.Null, Stock.StatsResult> getGetStatsMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetStats", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Null.class, responseType = Stock.StatsResult.class)
    public static MethodDescriptor<Stock.Null, Stock.StatsResult> getGetStatsMethod() {
        MethodDescriptor<Stock.Null, Stock.StatsResult> getGetStatsMethod = ReaderGrpc.getGetStatsMethod;
        if (getGetStatsMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetStatsMethod = ReaderGrpc.getGetStatsMethod;
                if (getGetStatsMethod == null) {
                    ReaderGrpc.getGetStatsMethod = getGetStatsMethod = MethodDescriptor.<Stock.Null, Stock.StatsResult>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetStats"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Null.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.StatsResult.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetStatsMethod;
    }

    /**
     * Cache for GetStockBelongs. It replies with Stock.CodeNameList2, a different class from the
     * Stock.CodeNameList used by the name-list methods.
     */
    private static volatile MethodDescriptor<Stock.Code, Stock.CodeNameList2> getGetStockBelongsMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetStockBelongs", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.Code.class, responseType = Stock.CodeNameList2.class)
    public static MethodDescriptor<Stock.Code, Stock.CodeNameList2> getGetStockBelongsMethod() {
        MethodDescriptor<Stock.Code, Stock.CodeNameList2> getGetStockBelongsMethod = ReaderGrpc.getGetStockBelongsMethod;
        if (getGetStockBelongsMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetStockBelongsMethod = ReaderGrpc.getGetStockBelongsMethod;
                if (getGetStockBelongsMethod == null) {
                    ReaderGrpc.getGetStockBelongsMethod = getGetStockBelongsMethod = MethodDescriptor.<Stock.Code, Stock.CodeNameList2>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetStockBelongs"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.Code.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeNameList2.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetStockBelongsMethod;
    }

    /**
     * Cache for GetStocksBelongIndustry, the last descriptor: Stock.CodeList to Stock.CodeBelongs.
     */
    private static volatile MethodDescriptor<Stock.CodeList, Stock.CodeBelongs> getGetStocksBelongIndustryMethod;

    @RpcMethod(fullMethodName = SERVICE_NAME + '/' + "GetStocksBelongIndustry", methodType = MethodDescriptor.MethodType.UNARY, requestType = Stock.CodeList.class, responseType = Stock.CodeBelongs.class)
    public static MethodDescriptor<Stock.CodeList, Stock.CodeBelongs> getGetStocksBelongIndustryMethod() {
        MethodDescriptor<Stock.CodeList, Stock.CodeBelongs> getGetStocksBelongIndustryMethod = ReaderGrpc.getGetStocksBelongIndustryMethod;
        if (getGetStocksBelongIndustryMethod == null) {
            synchronized (ReaderGrpc.class) {
                getGetStocksBelongIndustryMethod = ReaderGrpc.getGetStocksBelongIndustryMethod;
                if (getGetStocksBelongIndustryMethod == null) {
                    ReaderGrpc.getGetStocksBelongIndustryMethod = getGetStocksBelongIndustryMethod = MethodDescriptor.<Stock.CodeList, Stock.CodeBelongs>newBuilder()
                            .setType(MethodDescriptor.MethodType.UNARY)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetStocksBelongIndustry"))
                            .setSampledToLocalTracing(true)
                            .setRequestMarshaller(ProtoLiteUtils.marshaller(Stock.CodeList.getDefaultInstance()))
                            .setResponseMarshaller(ProtoLiteUtils.marshaller(Stock.CodeBelongs.getDefaultInstance()))
                            .build();
                }
            }
        }
        return getGetStocksBelongIndustryMethod;
    }

    /**
     * Returns one ServiceDescriptor that lists all 34 method descriptors under stock.Reader. It is
     * built lazily with the same double-checked locking as the method getters.
     */
    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            // The nested getter calls below lock ReaderGrpc.class too. Java monitors are
            // reentrant, so calling them while already holding this lock cannot deadlock.
            synchronized (ReaderGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    // Adds the descriptors in id order, forcing any that are not yet built. The
                    // builder checks that each full name belongs to this service and that no name
                    // repeats, so a descriptor copied with the wrong service name or a duplicated
                    // name fails here rather than at call time.
                    serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .addMethod(getGetCodeNameAllMethod())
                            .addMethod(getGetCodeNameAllV2Method())
                            .addMethod(getGetCodeNamesMethod())
                            .addMethod(getGetSHCodeNamesMethod())
                            .addMethod(getGetQuoteMethod())
                            .addMethod(getGetQuoteByDateMethod())
                            .addMethod(getGetQuotesMethod())
                            .addMethod(getGetShortQuoteMethod())
                            .addMethod(getGetShortQuotesMethod())
                            .addMethod(getGetBaseQuoteMethod())
                            .addMethod(getGetBaseQuotesMethod())
                            .addMethod(getGetQuoteAllMethod())
                            .addMethod(getGetIndexQuoteMethod())
                            .addMethod(getGetIndexQuotesMethod())
                            .addMethod(getGetFinacneMethod())
                            .addMethod(getGetSplitsMethod())
                            .addMethod(getGetSplitsIntroMethod())
                            .addMethod(getGetYellowKlineMethod())
                            .addMethod(getGetKlineMethod())
                            .addMethod(getGetVersionLastimeMethod())
                            .addMethod(getGetIncreasesMethod())
                            .addMethod(getGetCodeMembersMethod())
                            .addMethod(getGetSymbolMethod())
                            .addMethod(getGetIndexStatusMethod())
                            .addMethod(getInfoAllMethod())
                            .addMethod(getZJshowListMethod())
                            .addMethod(getZJshowListAllMethod())
                            .addMethod(getGetIndexYellowMethod())
                            .addMethod(getGetBlockIncreaseMethod())
                            .addMethod(getGetM1KlineWith29Method())
                            .addMethod(getSearchStockMethod())
                            .addMethod(getGetStatsMethod())
                            .addMethod(getGetStockBelongsMethod())
                            .addMethod(getGetStocksBelongIndustryMethod())
                            .build();
                }
            }
        }
        // Every later call returns this same instance, so each bindService call builds its
        // ServerServiceDefinition from one shared object.
        return result;
    }

    /**
     * Returns a stub whose methods return immediately and report the outcome to a StreamObserver.
     * It starts with default CallOptions until a copy is made through the AbstractStub with...
     * methods.
     */
    public static ReaderStub newStub(Channel channel) {
        return new ReaderStub(channel);
    }

    /**
     * Returns a stub whose methods block the calling thread until the reply arrives, then return
     * the message directly.
     */
    public static ReaderBlockingStub newBlockingStub(Channel channel) {
        return new ReaderBlockingStub(channel);
    }

    /**
     * Returns a stub whose methods return a ListenableFuture that completes with the reply or with
     * the failure.
     */
    public static ReaderFutureStub newFutureStub(Channel channel) {
        return new ReaderFutureStub(channel);
    }

    /**
     * Server base class. Each method answers with UNIMPLEMENTED until a subclass overrides it, so
     * a server can implement a subset of the RPCs and still bind the whole service.
     */
    public static abstract class ReaderImplBase implements BindableService {

        /**
         * Default for GetCodeNameAll: ignores the request and closes the call through
         * responseObserver with status UNIMPLEMENTED. An override must call onNext once and then
         * onCompleted, or call onError, on the observer.
         */
        public void getCodeNameAll(Stock.Null request, StreamObserver<Stock.CodeNameList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetCodeNameAllMethod(), responseObserver);
        }

        /**
         * Default for GetCodeNameAllV2. An override receives the same Stock.Null request type as
         * getCodeNameAll, yet is reached only for the V2 full name.
         */
        public void getCodeNameAllV2(Stock.Null request, StreamObserver<Stock.CodeNameList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetCodeNameAllV2Method(), responseObserver);
        }

        /**
         * Default for GetCodeNames; MethodHandlers.invoke hands it the request already cast to
         * Stock.CodeNameMask.
         */
        public void getCodeNames(Stock.CodeNameMask request, StreamObserver<Stock.CodeNameList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetCodeNamesMethod(), responseObserver);
        }

        /**
         * Default for GetSHCodeNames. The method name keeps the SH capitals, so an override
         * spelled getShCodeNames would be a new method and calls would still hit this default.
         */
        public void getSHCodeNames(Stock.Null request, StreamObserver<Stock.CodeNameList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetSHCodeNamesMethod(), responseObserver);
        }

        /**
         * Override to serve GetQuote. MethodHandlers.invoke casts the decoded request to
         * Stock.Code before calling here, so this parameter type must stay in line with the
         * descriptor's request marshaller.
         */
        public void getQuote(Stock.Code request, StreamObserver<Stock.Quote> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetQuoteMethod(), responseObserver);
        }

        /**
         * Default for GetQuoteByDate, which replies with the same Stock.Quote type as getQuote.
         */
        public void getQuoteByDate(Stock.QuoteByDateArgs request, StreamObserver<Stock.Quote> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetQuoteByDateMethod(), responseObserver);
        }

        /**
         * Default for GetQuotes; an override answers one Stock.CodeList with one Stock.QuoteList
         * through a single onNext call.
         */
        public void getQuotes(Stock.CodeList request, StreamObserver<Stock.QuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetQuotesMethod(), responseObserver);
        }

        public void getShortQuote(Stock.Code request, StreamObserver<Stock.ShortQuote> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetShortQuoteMethod(), responseObserver);
        }

        public void getShortQuotes(Stock.CodeList request, StreamObserver<Stock.ShortQuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetShortQuotesMethod(), responseObserver);
        }

        public void getBaseQuote(Stock.Code request, StreamObserver<Stock.BaseQuote> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetBaseQuoteMethod(), responseObserver);
        }

        public void getBaseQuotes(Stock.CodeList request, StreamObserver<Stock.BaseQuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetBaseQuotesMethod(), responseObserver);
        }

        /**
         * Override to serve GetQuoteAll. The reply is a single Stock.Bytes message, so the whole
         * payload travels in one response.
         */
        public void getQuoteAll(Stock.Null request, StreamObserver<Stock.Bytes> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetQuoteAllMethod(), responseObserver);
        }

        public void getIndexQuote(Stock.Code request, StreamObserver<Stock.IndexQuote> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetIndexQuoteMethod(), responseObserver);
        }

        public void getIndexQuotes(Stock.CodeList request, StreamObserver<Stock.IndexQuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetIndexQuotesMethod(), responseObserver);
        }

        /**
         * getFinacne keeps the wire name's spelling. An override with any other spelling would be
         * a new method, and calls would still hit this UNIMPLEMENTED default.
         */
        public void getFinacne(Stock.Code request, StreamObserver<Stock.Finance> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetFinacneMethod(), responseObserver);
        }

        public void getSplits(Stock.Code request, StreamObserver<Stock.SplitList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetSplitsMethod(), responseObserver);
        }

        public void getSplitsIntro(Stock.Code request, StreamObserver<Stock.SplitListIntro> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetSplitsIntroMethod(), responseObserver);
        }

        public void getYellowKline(Stock.KlineReq request, StreamObserver<Stock.YellowKlineList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetYellowKlineMethod(), responseObserver);
        }

        /**
         * Default for GetKline. getM1KlineWith29 has the same parameter types, so overriding the
         * wrong one of the two compiles but serves the other RPC.
         */
        public void getKline(Stock.KlineReq request, StreamObserver<Stock.KlineList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetKlineMethod(), responseObserver);
        }

        /**
         * Default for GetVersionLastime, the only handler that receives a Stock.CodeType.
         */
        public void getVersionLastime(Stock.CodeType request, StreamObserver<Stock.VersionLastime> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetVersionLastimeMethod(), responseObserver);
        }

        public void getIncreases(Stock.IncreaseReq request, StreamObserver<Stock.QuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetIncreasesMethod(), responseObserver);
        }

        public void getCodeMembers(Stock.Code request, StreamObserver<Stock.CodeList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetCodeMembersMethod(), responseObserver);
        }

        public void getSymbol(Stock.Code request, StreamObserver<Stock.Symbol> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetSymbolMethod(), responseObserver);
        }

        public void getIndexStatus(Stock.Code request, StreamObserver<Stock.IndexStat> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetIndexStatusMethod(), responseObserver);
        }

        /**
         * infoAll, zJshowList and zJshowListAll follow their wire names with only the first letter
         * lowered; overrides must use these exact names to replace the defaults.
         */
        public void infoAll(Stock.KlineReq request, StreamObserver<Stock.StockInfoResp> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getInfoAllMethod(), responseObserver);
        }

        public void zJshowList(Stock.Null request, StreamObserver<Stock.BaseQuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getZJshowListMethod(), responseObserver);
        }

        public void zJshowListAll(Stock.Null request, StreamObserver<Stock.BaseQuoteList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getZJshowListAllMethod(), responseObserver);
        }

        public void getIndexYellow(Stock.KlineReq request, StreamObserver<Stock.ApiYellowKlineList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetIndexYellowMethod(), responseObserver);
        }

        public void getBlockIncrease(Stock.IncreaseReq request, StreamObserver<Stock.BlockIncreaseResp> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetBlockIncreaseMethod(), responseObserver);
        }

        public void getM1KlineWith29(Stock.KlineReq request, StreamObserver<Stock.KlineList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetM1KlineWith29Method(), responseObserver);
        }

        /**
         * Default for SearchStock; MethodHandlers routes id 30 here.
         */
        public void searchStock(Stock.SearchStockArgs request, StreamObserver<Stock.SearchStockResult> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getSearchStockMethod(), responseObserver);
        }

        public void getStats(Stock.Null request, StreamObserver<Stock.StatsResult> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetStatsMethod(), responseObserver);
        }

        /**
         * Default for GetStockBelongs, replying with Stock.CodeNameList2 once overridden.
         */
        public void getStockBelongs(Stock.Code request, StreamObserver<Stock.CodeNameList2> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetStockBelongsMethod(), responseObserver);
        }

        /**
         * The last default, for GetStocksBelongIndustry. Any RPC a subclass leaves alone still
         * answers every client with UNIMPLEMENTED rather than failing to bind.
         */
        public void getStocksBelongIndustry(Stock.CodeList request, StreamObserver<Stock.CodeBelongs> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetStocksBelongIndustryMethod(), responseObserver);
        }

        /**
         * Final, so subclasses cannot change the wiring; they only override the per-method
         * handlers above, which this method reaches through MethodHandlers.
         */
        @Override
        public final ServerServiceDefinition bindService() {
            // Starts from the shared service descriptor and adds one handler per method. The
            // builder's build checks that each descriptor entry got exactly one handler, so
            // leaving one out or adding an unknown one fails at bind time. Each handler is
            // ServerCalls.asyncUnaryCall around a MethodHandlers holding this instance and the
            // method's id; ServerCalls waits for the single request before calling invoke. Pairing
            // a descriptor with the wrong id compiles, but the casts in invoke fail when the types
            // differ.
            return ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            getGetCodeNameAllMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.CodeNameList>(
                                            this, METHODID_GET_CODE_NAME_ALL)))
                    .addMethod(
                            getGetCodeNameAllV2Method(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.CodeNameList>(
                                            this, METHODID_GET_CODE_NAME_ALL_V2)))
                    .addMethod(
                            getGetCodeNamesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeNameMask,
                                            Stock.CodeNameList>(
                                            this, METHODID_GET_CODE_NAMES)))
                    .addMethod(
                            getGetSHCodeNamesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.CodeNameList>(
                                            this, METHODID_GET_SHCODE_NAMES)))
                    .addMethod(
                            getGetQuoteMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.Quote>(
                                            this, METHODID_GET_QUOTE)))
                    .addMethod(
                            getGetQuoteByDateMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.QuoteByDateArgs,
                                            Stock.Quote>(
                                            this, METHODID_GET_QUOTE_BY_DATE)))
                    .addMethod(
                            getGetQuotesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeList,
                                            Stock.QuoteList>(
                                            this, METHODID_GET_QUOTES)))
                    .addMethod(
                            getGetShortQuoteMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.ShortQuote>(
                                            this, METHODID_GET_SHORT_QUOTE)))
                    .addMethod(
                            getGetShortQuotesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeList,
                                            Stock.ShortQuoteList>(
                                            this, METHODID_GET_SHORT_QUOTES)))
                    .addMethod(
                            getGetBaseQuoteMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.BaseQuote>(
                                            this, METHODID_GET_BASE_QUOTE)))
                    .addMethod(
                            getGetBaseQuotesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeList,
                                            Stock.BaseQuoteList>(
                                            this, METHODID_GET_BASE_QUOTES)))
                    .addMethod(
                            getGetQuoteAllMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.Bytes>(
                                            this, METHODID_GET_QUOTE_ALL)))
                    .addMethod(
                            getGetIndexQuoteMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.IndexQuote>(
                                            this, METHODID_GET_INDEX_QUOTE)))
                    .addMethod(
                            getGetIndexQuotesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeList,
                                            Stock.IndexQuoteList>(
                                            this, METHODID_GET_INDEX_QUOTES)))
                    .addMethod(
                            getGetFinacneMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.Finance>(
                                            this, METHODID_GET_FINACNE)))
                    .addMethod(
                            getGetSplitsMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.SplitList>(
                                            this, METHODID_GET_SPLITS)))
                    .addMethod(
                            getGetSplitsIntroMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.SplitListIntro>(
                                            this, METHODID_GET_SPLITS_INTRO)))
                    .addMethod(
                            getGetYellowKlineMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.KlineReq,
                                            Stock.YellowKlineList>(
                                            this, METHODID_GET_YELLOW_KLINE)))
                    .addMethod(
                            getGetKlineMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.KlineReq,
                                            Stock.KlineList>(
                                            this, METHODID_GET_KLINE)))
                    .addMethod(
                            getGetVersionLastimeMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeType,
                                            Stock.VersionLastime>(
                                            this, METHODID_GET_VERSION_LASTIME)))
                    .addMethod(
                            getGetIncreasesMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.IncreaseReq,
                                            Stock.QuoteList>(
                                            this, METHODID_GET_INCREASES)))
                    .addMethod(
                            getGetCodeMembersMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.CodeList>(
                                            this, METHODID_GET_CODE_MEMBERS)))
                    .addMethod(
                            getGetSymbolMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.Symbol>(
                                            this, METHODID_GET_SYMBOL)))
                    .addMethod(
                            getGetIndexStatusMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.IndexStat>(
                                            this, METHODID_GET_INDEX_STATUS)))
                    .addMethod(
                            getInfoAllMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.KlineReq,
                                            Stock.StockInfoResp>(
                                            this, METHODID_INFO_ALL)))
                    .addMethod(
                            getZJshowListMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.BaseQuoteList>(
                                            this, METHODID_ZJSHOW_LIST)))
                    .addMethod(
                            getZJshowListAllMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.BaseQuoteList>(
                                            this, METHODID_ZJSHOW_LIST_ALL)))
                    .addMethod(
                            getGetIndexYellowMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.KlineReq,
                                            Stock.ApiYellowKlineList>(
                                            this, METHODID_GET_INDEX_YELLOW)))
                    .addMethod(
                            getGetBlockIncreaseMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.IncreaseReq,
                                            Stock.BlockIncreaseResp>(
                                            this, METHODID_GET_BLOCK_INCREASE)))
                    .addMethod(
                            getGetM1KlineWith29Method(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.KlineReq,
                                            Stock.KlineList>(
                                            this, METHODID_GET_M1KLINE_WITH29)))
                    .addMethod(
                            getSearchStockMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.SearchStockArgs,
                                            Stock.SearchStockResult>(
                                            this, METHODID_SEARCH_STOCK)))
                    .addMethod(
                            getGetStatsMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Null,
                                            Stock.StatsResult>(
                                            this, METHODID_GET_STATS)))
                    .addMethod(
                            getGetStockBelongsMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.Code,
                                            Stock.CodeNameList2>(
                                            this, METHODID_GET_STOCK_BELONGS)))
                    .addMethod(
                            getGetStocksBelongIndustryMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Stock.CodeList,
                                            Stock.CodeBelongs>(
                                            this, METHODID_GET_STOCKS_BELONG_INDUSTRY)))
                    .build();
        }
    }

    /**
     * Asynchronous client stub. Instances are immutable, and AbstractStub's with... methods call
     * build to make a copy with new CallOptions on the same channel.
     */
    public static final class ReaderStub extends AbstractStub<ReaderStub> {
        /**
         * Private; instances come from ReaderGrpc.newStub or from build.
         */
        private ReaderStub(Channel channel) {
            super(channel);
        }

        private ReaderStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this when deriving a stub with changed options, for example through
         * withDeadlineAfter. It must return this subclass so the RPC methods stay available on the
         * copy.
         */
        @Override
        public ReaderStub build(Channel channel, CallOptions callOptions) {
            return new ReaderStub(channel, callOptions);
        }

        /**
         * Starts GetCodeNameAll and returns at once. A new ClientCall is made from the descriptor
         * and this stub's CallOptions, the request is sent, and responseObserver later receives
         * onNext with the reply followed by onCompleted, or onError with the failing status.
         */
        public void getCodeNameAll(Stock.Null request, StreamObserver<Stock.CodeNameList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetCodeNameAllMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Same flow as getCodeNameAll; only the descriptor, and so the full name sent to the
         * server, differs.
         */
        public void getCodeNameAllV2(Stock.Null request, StreamObserver<Stock.CodeNameList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetCodeNameAllV2Method(), getCallOptions()), request, responseObserver);
        }

        public void getCodeNames(Stock.CodeNameMask request, StreamObserver<Stock.CodeNameList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetCodeNamesMethod(), getCallOptions()), request, responseObserver);
        }

        public void getSHCodeNames(Stock.Null request, StreamObserver<Stock.CodeNameList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetSHCodeNamesMethod(), getCallOptions()), request, responseObserver);
        }

        public void getQuote(Stock.Code request, StreamObserver<Stock.Quote> responseObserver) {
            // Each call opens a fresh ClientCall with the stub's current options. A deadline set
            // through withDeadlineAfter is fixed when that stub is created, so a stub made with a
            // two-second deadline and reused a minute later fails each call with
            // DEADLINE_EXCEEDED.
            asyncUnaryCall(
                    getChannel().newCall(getGetQuoteMethod(), getCallOptions()), request, responseObserver);
        }

        public void getQuoteByDate(Stock.QuoteByDateArgs request, StreamObserver<Stock.Quote> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetQuoteByDateMethod(), getCallOptions()), request, responseObserver);
        }

        public void getQuotes(Stock.CodeList request, StreamObserver<Stock.QuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetQuotesMethod(), getCallOptions()), request, responseObserver);
        }

        public void getShortQuote(Stock.Code request, StreamObserver<Stock.ShortQuote> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetShortQuoteMethod(), getCallOptions()), request, responseObserver);
        }

        public void getShortQuotes(Stock.CodeList request, StreamObserver<Stock.ShortQuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetShortQuotesMethod(), getCallOptions()), request, responseObserver);
        }

        public void getBaseQuote(Stock.Code request, StreamObserver<Stock.BaseQuote> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetBaseQuoteMethod(), getCallOptions()), request, responseObserver);
        }

        public void getBaseQuotes(Stock.CodeList request, StreamObserver<Stock.BaseQuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetBaseQuotesMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * The GetQuoteAll reply reaches responseObserver in one onNext call, since the descriptor
         * is UNARY.
         */
        public void getQuoteAll(Stock.Null request, StreamObserver<Stock.Bytes> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetQuoteAllMethod(), getCallOptions()), request, responseObserver);
        }

        public void getIndexQuote(Stock.Code request, StreamObserver<Stock.IndexQuote> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetIndexQuoteMethod(), getCallOptions()), request, responseObserver);
        }

        public void getIndexQuotes(Stock.CodeList request, StreamObserver<Stock.IndexQuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetIndexQuotesMethod(), getCallOptions()), request, responseObserver);
        }

        public void getFinacne(Stock.Code request, StreamObserver<Stock.Finance> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetFinacneMethod(), getCallOptions()), request, responseObserver);
        }

        public void getSplits(Stock.Code request, StreamObserver<Stock.SplitList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetSplitsMethod(), getCallOptions()), request, responseObserver);
        }

        public void getSplitsIntro(Stock.Code request, StreamObserver<Stock.SplitListIntro> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetSplitsIntroMethod(), getCallOptions()), request, responseObserver);
        }

        public void getYellowKline(Stock.KlineReq request, StreamObserver<Stock.YellowKlineList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetYellowKlineMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * GetKline and getM1KlineWith29 accept the same types here as well, so a caller picks the
         * RPC only by which stub method it calls.
         */
        public void getKline(Stock.KlineReq request, StreamObserver<Stock.KlineList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetKlineMethod(), getCallOptions()), request, responseObserver);
        }

        public void getVersionLastime(Stock.CodeType request, StreamObserver<Stock.VersionLastime> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetVersionLastimeMethod(), getCallOptions()), request, responseObserver);
        }

        public void getIncreases(Stock.IncreaseReq request, StreamObserver<Stock.QuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetIncreasesMethod(), getCallOptions()), request, responseObserver);
        }

        public void getCodeMembers(Stock.Code request, StreamObserver<Stock.CodeList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetCodeMembersMethod(), getCallOptions()), request, responseObserver);
        }

        public void getSymbol(Stock.Code request, StreamObserver<Stock.Symbol> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetSymbolMethod(), getCallOptions()), request, responseObserver);
        }

        public void getIndexStatus(Stock.Code request, StreamObserver<Stock.IndexStat> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetIndexStatusMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * infoAll keeps the InfoAll wire name with its first letter lowered, unlike most methods,
         * which start with get.
         */
        public void infoAll(Stock.KlineReq request, StreamObserver<Stock.StockInfoResp> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getInfoAllMethod(), getCallOptions()), request, responseObserver);
        }

        public void zJshowList(Stock.Null request, StreamObserver<Stock.BaseQuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getZJshowListMethod(), getCallOptions()), request, responseObserver);
        }

        public void zJshowListAll(Stock.Null request, StreamObserver<Stock.BaseQuoteList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getZJshowListAllMethod(), getCallOptions()), request, responseObserver);
        }

        public void getIndexYellow(Stock.KlineReq request, StreamObserver<Stock.ApiYellowKlineList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetIndexYellowMethod(), getCallOptions()), request, responseObserver);
        }

        public void getBlockIncrease(Stock.IncreaseReq request, StreamObserver<Stock.BlockIncreaseResp> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetBlockIncreaseMethod(), getCallOptions()), request, responseObserver);
        }

        public void getM1KlineWith29(Stock.KlineReq request, StreamObserver<Stock.KlineList> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetM1KlineWith29Method(), getCallOptions()), request, responseObserver);
        }

        /**
         * Starts SearchStock. The observer callbacks run on the channel's executor, not on the
         * caller's thread.
         */
        public void searchStock(Stock.SearchStockArgs request, StreamObserver<Stock.SearchStockResult> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getSearchStockMethod(), getCallOptions()), request, responseObserver);
        }

        public void getStats(Stock.Null request, StreamObserver<Stock.StatsResult> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetStatsMethod(), getCallOptions()), request, responseObserver);
        }

        public void getStockBelongs(Stock.Code request, StreamObserver<Stock.CodeNameList2> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetStockBelongsMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * The last asynchronous method. All 34 follow the same newCall-then-asyncUnaryCall shape
         * and differ only in descriptor and message types.
         */
        public void getStocksBelongIndustry(Stock.CodeList request, StreamObserver<Stock.CodeBelongs> responseObserver) {
            asyncUnaryCall(
                    getChannel().newCall(getGetStocksBelongIndustryMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Blocking client stub. Each method waits on the calling thread and returns the decoded reply,
     * and a non-OK status surfaces as a StatusRuntimeException.
     */
    public static final class ReaderBlockingStub extends AbstractStub<ReaderBlockingStub> {
        private ReaderBlockingStub(Channel channel) {
            super(channel);
        }

        private ReaderBlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a ReaderBlockingStub so that copies made through with... keep the blocking
         * method signatures.
         */
        @Override
        public ReaderBlockingStub build(Channel channel, CallOptions callOptions) {
            return new ReaderBlockingStub(channel, callOptions);
        }

        /**
         * Sends the request and blocks until GetCodeNameAll completes. This overload of
         * blockingUnaryCall takes the channel and creates the ClientCall itself, unlike the other
         * two stubs, which call newCall directly.
         */
        public Stock.CodeNameList getCodeNameAll(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getGetCodeNameAllMethod(), getCallOptions(), request);
        }

        public Stock.CodeNameList getCodeNameAllV2(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getGetCodeNameAllV2Method(), getCallOptions(), request);
        }

        public Stock.CodeNameList getCodeNames(Stock.CodeNameMask request) {
            return blockingUnaryCall(
                    getChannel(), getGetCodeNamesMethod(), getCallOptions(), request);
        }

        public Stock.CodeNameList getSHCodeNames(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getGetSHCodeNamesMethod(), getCallOptions(), request);
        }

        /**
         * Returns the Stock.Quote for one Stock.Code, or throws StatusRuntimeException when the
         * server answers with a non-OK status, including UNIMPLEMENTED from the ReaderImplBase
         * default.
         */
        public Stock.Quote getQuote(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetQuoteMethod(), getCallOptions(), request);
        }

        public Stock.Quote getQuoteByDate(Stock.QuoteByDateArgs request) {
            return blockingUnaryCall(
                    getChannel(), getGetQuoteByDateMethod(), getCallOptions(), request);
        }

        public Stock.QuoteList getQuotes(Stock.CodeList request) {
            return blockingUnaryCall(
                    getChannel(), getGetQuotesMethod(), getCallOptions(), request);
        }

        public Stock.ShortQuote getShortQuote(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetShortQuoteMethod(), getCallOptions(), request);
        }

        public Stock.ShortQuoteList getShortQuotes(Stock.CodeList request) {
            return blockingUnaryCall(
                    getChannel(), getGetShortQuotesMethod(), getCallOptions(), request);
        }

        public Stock.BaseQuote getBaseQuote(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetBaseQuoteMethod(), getCallOptions(), request);
        }

        public Stock.BaseQuoteList getBaseQuotes(Stock.CodeList request) {
            return blockingUnaryCall(
                    getChannel(), getGetBaseQuotesMethod(), getCallOptions(), request);
        }

        /**
         * Returns the whole Stock.Bytes reply as one message, blocking until every byte has been
         * received.
         */
        public Stock.Bytes getQuoteAll(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getGetQuoteAllMethod(), getCallOptions(), request);
        }

        public Stock.IndexQuote getIndexQuote(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetIndexQuoteMethod(), getCallOptions(), request);
        }

        public Stock.IndexQuoteList getIndexQuotes(Stock.CodeList request) {
            return blockingUnaryCall(
                    getChannel(), getGetIndexQuotesMethod(), getCallOptions(), request);
        }

        public Stock.Finance getFinacne(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetFinacneMethod(), getCallOptions(), request);
        }

        public Stock.SplitList getSplits(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetSplitsMethod(), getCallOptions(), request);
        }

        public Stock.SplitListIntro getSplitsIntro(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetSplitsIntroMethod(), getCallOptions(), request);
        }

        public Stock.YellowKlineList getYellowKline(Stock.KlineReq request) {
            return blockingUnaryCall(
                    getChannel(), getGetYellowKlineMethod(), getCallOptions(), request);
        }

        /**
         * GetKline and getM1KlineWith29 both return Stock.KlineList from a Stock.KlineReq; the
         * blocking call differs only in the descriptor passed.
         */
        public Stock.KlineList getKline(Stock.KlineReq request) {
            return blockingUnaryCall(
                    getChannel(), getGetKlineMethod(), getCallOptions(), request);
        }

        public Stock.VersionLastime getVersionLastime(Stock.CodeType request) {
            return blockingUnaryCall(
                    getChannel(), getGetVersionLastimeMethod(), getCallOptions(), request);
        }

        public Stock.QuoteList getIncreases(Stock.IncreaseReq request) {
            return blockingUnaryCall(
                    getChannel(), getGetIncreasesMethod(), getCallOptions(), request);
        }

        public Stock.CodeList getCodeMembers(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetCodeMembersMethod(), getCallOptions(), request);
        }

        public Stock.Symbol getSymbol(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetSymbolMethod(), getCallOptions(), request);
        }

        public Stock.IndexStat getIndexStatus(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetIndexStatusMethod(), getCallOptions(), request);
        }

        public Stock.StockInfoResp infoAll(Stock.KlineReq request) {
            return blockingUnaryCall(
                    getChannel(), getInfoAllMethod(), getCallOptions(), request);
        }

        public Stock.BaseQuoteList zJshowList(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getZJshowListMethod(), getCallOptions(), request);
        }

        public Stock.BaseQuoteList zJshowListAll(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getZJshowListAllMethod(), getCallOptions(), request);
        }

        public Stock.ApiYellowKlineList getIndexYellow(Stock.KlineReq request) {
            return blockingUnaryCall(
                    getChannel(), getGetIndexYellowMethod(), getCallOptions(), request);
        }

        public Stock.BlockIncreaseResp getBlockIncrease(Stock.IncreaseReq request) {
            return blockingUnaryCall(
                    getChannel(), getGetBlockIncreaseMethod(), getCallOptions(), request);
        }

        public Stock.KlineList getM1KlineWith29(Stock.KlineReq request) {
            return blockingUnaryCall(
                    getChannel(), getGetM1KlineWith29Method(), getCallOptions(), request);
        }

        /**
         * Blocks for SearchStock; the deadline, if any, comes from this stub's CallOptions.
         */
        public Stock.SearchStockResult searchStock(Stock.SearchStockArgs request) {
            return blockingUnaryCall(
                    getChannel(), getSearchStockMethod(), getCallOptions(), request);
        }

        public Stock.StatsResult getStats(Stock.Null request) {
            return blockingUnaryCall(
                    getChannel(), getGetStatsMethod(), getCallOptions(), request);
        }

        public Stock.CodeNameList2 getStockBelongs(Stock.Code request) {
            return blockingUnaryCall(
                    getChannel(), getGetStockBelongsMethod(), getCallOptions(), request);
        }

        /**
         * The last blocking method, returning Stock.CodeBelongs for a Stock.CodeList.
         */
        public Stock.CodeBelongs getStocksBelongIndustry(Stock.CodeList request) {
            return blockingUnaryCall(
                    getChannel(), getGetStocksBelongIndustryMethod(), getCallOptions(), request);
        }
    }

    /**
     * Future client stub. Each method starts the call and returns a ListenableFuture; get()
     * rethrows a failed status wrapped in an ExecutionException, and cancelling the future cancels
     * the RPC.
     */
    public static final class ReaderFutureStub extends AbstractStub<ReaderFutureStub> {
        private ReaderFutureStub(Channel channel) {
            super(channel);
        }

        private ReaderFutureStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a ReaderFutureStub so derived copies keep the future-returning methods.
         */
        @Override
        public ReaderFutureStub build(Channel channel, CallOptions callOptions) {
            return new ReaderFutureStub(channel, callOptions);
        }

        /**
         * Starts GetCodeNameAll and returns a future that completes with the Stock.CodeNameList,
         * or fails with the call's status.
         */
        public ListenableFuture<Stock.CodeNameList> getCodeNameAll(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetCodeNameAllMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.CodeNameList> getCodeNameAllV2(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetCodeNameAllV2Method(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.CodeNameList> getCodeNames(
                Stock.CodeNameMask request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetCodeNamesMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.CodeNameList> getSHCodeNames(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetSHCodeNamesMethod(), getCallOptions()), request);
        }

        /**
         * Returns a future for the Stock.Quote of one code. Listeners attached to it run on
         * whatever executor the caller passes when adding them.
         */
        public ListenableFuture<Stock.Quote> getQuote(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetQuoteMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.Quote> getQuoteByDate(
                Stock.QuoteByDateArgs request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetQuoteByDateMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.QuoteList> getQuotes(
                Stock.CodeList request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetQuotesMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.ShortQuote> getShortQuote(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetShortQuoteMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.ShortQuoteList> getShortQuotes(
                Stock.CodeList request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetShortQuotesMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.BaseQuote> getBaseQuote(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetBaseQuoteMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.BaseQuoteList> getBaseQuotes(
                Stock.CodeList request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetBaseQuotesMethod(), getCallOptions()), request);
        }

        /**
         * The future completes once the single Stock.Bytes reply has been fully received.
         */
        public ListenableFuture<Stock.Bytes> getQuoteAll(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetQuoteAllMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.IndexQuote> getIndexQuote(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetIndexQuoteMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.IndexQuoteList> getIndexQuotes(
                Stock.CodeList request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetIndexQuotesMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.Finance> getFinacne(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetFinacneMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.SplitList> getSplits(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetSplitsMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.SplitListIntro> getSplitsIntro(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetSplitsIntroMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.YellowKlineList> getYellowKline(
                Stock.KlineReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetYellowKlineMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.KlineList> getKline(
                Stock.KlineReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetKlineMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.VersionLastime> getVersionLastime(
                Stock.CodeType request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetVersionLastimeMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.QuoteList> getIncreases(
                Stock.IncreaseReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetIncreasesMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.CodeList> getCodeMembers(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetCodeMembersMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.Symbol> getSymbol(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetSymbolMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.IndexStat> getIndexStatus(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetIndexStatusMethod(), getCallOptions()), request);
        }

        /**
         * Future for InfoAll, named infoAll like its counterparts in the other two stubs.
         */
        public ListenableFuture<Stock.StockInfoResp> infoAll(
                Stock.KlineReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getInfoAllMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.BaseQuoteList> zJshowList(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getZJshowListMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.BaseQuoteList> zJshowListAll(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getZJshowListAllMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.ApiYellowKlineList> getIndexYellow(
                Stock.KlineReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetIndexYellowMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.BlockIncreaseResp> getBlockIncrease(
                Stock.IncreaseReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetBlockIncreaseMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.KlineList> getM1KlineWith29(
                Stock.KlineReq request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetM1KlineWith29Method(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.SearchStockResult> searchStock(
                Stock.SearchStockArgs request) {
            return futureUnaryCall(
                    getChannel().newCall(getSearchStockMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.StatsResult> getStats(
                Stock.Null request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetStatsMethod(), getCallOptions()), request);
        }

        public ListenableFuture<Stock.CodeNameList2> getStockBelongs(
                Stock.Code request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetStockBelongsMethod(), getCallOptions()), request);
        }

        /**
         * The last future method. Every method in this stub opens its ClientCall from the stub's
         * channel and options before handing it to futureUnaryCall.
         */
        public ListenableFuture<Stock.CodeBelongs> getStocksBelongIndustry(
                Stock.CodeList request) {
            return futureUnaryCall(
                    getChannel().newCall(getGetStocksBelongIndustryMethod(), getCallOptions()), request);
        }
    }

    /**
     * Routes a decoded request to the ReaderImplBase method chosen by methodId. One class
     * implements all four ServerCalls handler interfaces: unary and server-streaming share the
     * invoke(request, observer) signature, while client-streaming and bidi share invoke(observer).
     */
    public static final class MethodHandlers<Req, Resp> implements
            ServerCalls.UnaryMethod<Req, Resp>,
            ServerCalls.ServerStreamingMethod<Req, Resp>,
            ServerCalls.ClientStreamingMethod<Req, Resp>,
            ServerCalls.BidiStreamingMethod<Req, Resp> {
        /**
         * The implementation whose overrides receive the calls; it is set once in the constructor.
         */
        private final ReaderImplBase serviceImpl;
        /**
         * One of the METHODID constants, fixed per handler, so the switch in invoke takes the same
         * branch for every call on that method.
         */
        private final int methodId;

        /**
         * bindService creates one handler per method, each with the same serviceImpl and a
         * distinct id.
         */
        public MethodHandlers(ReaderImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Req request, StreamObserver<Resp> responseObserver) {
            // Each case casts, forwards and then breaks; a missing break would fall through and
            // call a second override with the same request and observer.
            switch (methodId) {
                // Id 0: the request was decoded by the Stock.Null marshaller of the GetCodeNameAll
                // descriptor.
                case METHODID_GET_CODE_NAME_ALL:
                    serviceImpl.getCodeNameAll((Stock.Null) request,
                            (StreamObserver<Stock.CodeNameList>) responseObserver);
                    break;
                // Id 1 goes to getCodeNameAllV2 with the same casts as id 0; only the id tells
                // them apart.
                case METHODID_GET_CODE_NAME_ALL_V2:
                    serviceImpl.getCodeNameAllV2((Stock.Null) request,
                            (StreamObserver<Stock.CodeNameList>) responseObserver);
                    break;
                case METHODID_GET_CODE_NAMES:
                    serviceImpl.getCodeNames((Stock.CodeNameMask) request,
                            (StreamObserver<Stock.CodeNameList>) responseObserver);
                    break;
                case METHODID_GET_SHCODE_NAMES:
                    serviceImpl.getSHCodeNames((Stock.Null) request,
                            (StreamObserver<Stock.CodeNameList>) responseObserver);
                    break;
                // Id 4, GetQuote: Stock.Code in, replies through an observer of Stock.Quote.
                case METHODID_GET_QUOTE:
                    serviceImpl.getQuote((Stock.Code) request,
                            (StreamObserver<Stock.Quote>) responseObserver);
                    break;
                // Id 5 shares the Stock.Quote observer type with id 4 but casts the request to
                // Stock.QuoteByDateArgs.
                case METHODID_GET_QUOTE_BY_DATE:
                    serviceImpl.getQuoteByDate((Stock.QuoteByDateArgs) request,
                            (StreamObserver<Stock.Quote>) responseObserver);
                    break;
                case METHODID_GET_QUOTES:
                    serviceImpl.getQuotes((Stock.CodeList) request,
                            (StreamObserver<Stock.QuoteList>) responseObserver);
                    break;
                case METHODID_GET_SHORT_QUOTE:
                    serviceImpl.getShortQuote((Stock.Code) request,
                            (StreamObserver<Stock.ShortQuote>) responseObserver);
                    break;
                case METHODID_GET_SHORT_QUOTES:
                    serviceImpl.getShortQuotes((Stock.CodeList) request,
                            (StreamObserver<Stock.ShortQuoteList>) responseObserver);
                    break;
                case METHODID_GET_BASE_QUOTE:
                    serviceImpl.getBaseQuote((Stock.Code) request,
                            (StreamObserver<Stock.BaseQuote>) responseObserver);
                    break;
                case METHODID_GET_BASE_QUOTES:
                    serviceImpl.getBaseQuotes((Stock.CodeList) request,
                            (StreamObserver<Stock.BaseQuoteList>) responseObserver);
                    break;
                // Id 11: the observer is cast to accept Stock.Bytes, matching the GetQuoteAll
                // response marshaller.
                case METHODID_GET_QUOTE_ALL:
                    serviceImpl.getQuoteAll((Stock.Null) request,
                            (StreamObserver<Stock.Bytes>) responseObserver);
                    break;
                case METHODID_GET_INDEX_QUOTE:
                    serviceImpl.getIndexQuote((Stock.Code) request,
                            (StreamObserver<Stock.IndexQuote>) responseObserver);
                    break;
                case METHODID_GET_INDEX_QUOTES:
                    serviceImpl.getIndexQuotes((Stock.CodeList) request,
                            (StreamObserver<Stock.IndexQuoteList>) responseObserver);
                    break;
                // Id 14 calls getFinacne, spelled exactly as the override in ReaderImplBase.
                case METHODID_GET_FINACNE:
                    serviceImpl.getFinacne((Stock.Code) request,
                            (StreamObserver<Stock.Finance>) responseObserver);
                    break;
                case METHODID_GET_SPLITS:
                    serviceImpl.getSplits((Stock.Code) request,
                            (StreamObserver<Stock.SplitList>) responseObserver);
                    break;
                case METHODID_GET_SPLITS_INTRO:
                    serviceImpl.getSplitsIntro((Stock.Code) request,
                            (StreamObserver<Stock.SplitListIntro>) responseObserver);
                    break;
                case METHODID_GET_YELLOW_KLINE:
                    serviceImpl.getYellowKline((Stock.KlineReq) request,
                            (StreamObserver<Stock.YellowKlineList>) responseObserver);
                    break;
                // Id 18, GetKline. Id 29 below performs the same casts, so swapping the two case
                // bodies would compile and quietly serve the wrong RPC.
                case METHODID_GET_KLINE:
                    serviceImpl.getKline((Stock.KlineReq) request,
                            (StreamObserver<Stock.KlineList>) responseObserver);
                    break;
                case METHODID_GET_VERSION_LASTIME:
                    serviceImpl.getVersionLastime((Stock.CodeType) request,
                            (StreamObserver<Stock.VersionLastime>) responseObserver);
                    break;
                case METHODID_GET_INCREASES:
                    serviceImpl.getIncreases((Stock.IncreaseReq) request,
                            (StreamObserver<Stock.QuoteList>) responseObserver);
                    break;
                case METHODID_GET_CODE_MEMBERS:
                    serviceImpl.getCodeMembers((Stock.Code) request,
                            (StreamObserver<Stock.CodeList>) responseObserver);
                    break;
                case METHODID_GET_SYMBOL:
                    serviceImpl.getSymbol((Stock.Code) request,
                            (StreamObserver<Stock.Symbol>) responseObserver);
                    break;
                case METHODID_GET_INDEX_STATUS:
                    serviceImpl.getIndexStatus((Stock.Code) request,
                            (StreamObserver<Stock.IndexStat>) responseObserver);
                    break;
                // Id 24 calls infoAll with a Stock.KlineReq, the same request type as ids 17, 18,
                // 27 and 29.
                case METHODID_INFO_ALL:
                    serviceImpl.infoAll((Stock.KlineReq) request,
                            (StreamObserver<Stock.StockInfoResp>) responseObserver);
                    break;
                // Ids 25 and 26 both cast to Stock.Null and an observer of Stock.BaseQuoteList,
                // differing only in the override they call.
                case METHODID_ZJSHOW_LIST:
                    serviceImpl.zJshowList((Stock.Null) request,
                            (StreamObserver<Stock.BaseQuoteList>) responseObserver);
                    break;
                case METHODID_ZJSHOW_LIST_ALL:
                    serviceImpl.zJshowListAll((Stock.Null) request,
                            (StreamObserver<Stock.BaseQuoteList>) responseObserver);
                    break;
                case METHODID_GET_INDEX_YELLOW:
                    serviceImpl.getIndexYellow((Stock.KlineReq) request,
                            (StreamObserver<Stock.ApiYellowKlineList>) responseObserver);
                    break;
                case METHODID_GET_BLOCK_INCREASE:
                    serviceImpl.getBlockIncrease((Stock.IncreaseReq) request,
                            (StreamObserver<Stock.BlockIncreaseResp>) responseObserver);
                    break;
                // Id 29: GetM1KlineWith29, with the same casts as id 18.
                case METHODID_GET_M1KLINE_WITH29:
                    serviceImpl.getM1KlineWith29((Stock.KlineReq) request,
                            (StreamObserver<Stock.KlineList>) responseObserver);
                    break;
                case METHODID_SEARCH_STOCK:
                    serviceImpl.searchStock((Stock.SearchStockArgs) request,
                            (StreamObserver<Stock.SearchStockResult>) responseObserver);
                    break;
                case METHODID_GET_STATS:
                    serviceImpl.getStats((Stock.Null) request,
                            (StreamObserver<Stock.StatsResult>) responseObserver);
                    break;
                case METHODID_GET_STOCK_BELONGS:
                    serviceImpl.getStockBelongs((Stock.Code) request,
                            (StreamObserver<Stock.CodeNameList2>) responseObserver);
                    break;
                // Id 33, the highest id and the last case.
                case METHODID_GET_STOCKS_BELONG_INDUSTRY:
                    serviceImpl.getStocksBelongIndustry((Stock.CodeList) request,
                            (StreamObserver<Stock.CodeBelongs>) responseObserver);
                    break;
                // Any id without a case throws AssertionError. With ids 0 to 33 each covered
                // above, this fires only if a handler is built with some other number.
                default:
                    throw new AssertionError();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }
}
