/*
 * Declares the client and server bindings for the gRPC service stock.LeaderRead, which has eleven
 * unary calls, each taking one protobuf message from stock.Stock and returning one. Each call's
 * MethodDescriptor is built lazily in a static getter and cached in a volatile field. The stubs,
 * the server base class and getServiceDescriptor all reach descriptors only through these getters.
 * On the client side, newStub, newBlockingStub and newFutureStub wrap a Channel and send requests
 * as callback, blocking or future calls. On the server side, bindService registers each descriptor
 * with a MethodHandlers whose integer id picks the LeaderReadImplBase method that receives the
 * request, and all lazy initialisation locks the LeaderReadGrpc class object.
 */
package stock;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.ServiceDescriptor;
import io.grpc.BindableService;
import io.grpc.MethodDescriptor;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

import io.grpc.protobuf.lite.ProtoLiteUtils;

import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.StreamObserver;

import io.grpc.stub.annotations.RpcMethod;

/**
 * Serves only as a holder for static descriptors, factory methods and the nested stub and server
 * types, and keeps no per-instance state.
 */
public final class LeaderReadGrpc {

  /**
   * The private constructor keeps the class from being instantiated, so all access goes through
   * its static members.
   */
  private LeaderReadGrpc() {}

  public static final String SERVICE_NAME = "stock.LeaderRead";

  // Method descriptors are created lazily with double-checked locking.
  private static volatile MethodDescriptor<stock.Stock.Code,
      stock.Stock.IncrLeaderList> getGetIncrLeaderMethod;

  /**
   * Builds the MethodDescriptor for "GetIncrLeader" on first use and returns that same object on every later
   * call. Every getter below follows this pattern.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeader",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.IncrLeaderList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.Code,
      stock.Stock.IncrLeaderList> getGetIncrLeaderMethod() {
    // Reading the volatile field into a local once means the common, already-initialised path pays
    // for a single volatile read and returns a value that cannot change under it.
    MethodDescriptor<stock.Stock.Code, stock.Stock.IncrLeaderList> getGetIncrLeaderMethod;
    // A null here means no thread has published the descriptor yet, so the slow path under the
    // lock is taken. Once set, the field is not written again.
    if ((getGetIncrLeaderMethod = LeaderReadGrpc.getGetIncrLeaderMethod) == null) {
      // This monitor is shared by every getter and by getServiceDescriptor. Only one MethodDescriptor of any
      // kind is built at a time.
      synchronized (LeaderReadGrpc.class) {
        // The second check is needed because another thread may have built and published the
        // descriptor between the unlocked check and getting the monitor. Without it, two distinct
        // descriptor objects could be handed out for the same call.
        if ((getGetIncrLeaderMethod = LeaderReadGrpc.getGetIncrLeaderMethod) == null) {
          // The field is written only after build() returns, so the volatile write makes a fully
          // built descriptor visible to threads that later read the field without the lock. Each
          // marshaller takes the message's default instance as the prototype used to parse
          // incoming bytes into that type.
          LeaderReadGrpc.getGetIncrLeaderMethod = getGetIncrLeaderMethod = 
              MethodDescriptor.<stock.Stock.Code, stock.Stock.IncrLeaderList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetIncrLeader"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.Code.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.IncrLeaderList.getDefaultInstance()))
                  .build();
        }
      }
    }
    // Returns the local rather than re-reading the field. The local holds either the value read
    // outside the lock, the value read under it or the one just built, and is non-null in each
    // case.
    return getGetIncrLeaderMethod;
  }

  /**
   * Cached descriptor for GetMoneyLeader. It shares the Code request type with GetIncrLeader but
   * has its own response type, so each call needs its own field and getter.
   */
  private static volatile MethodDescriptor<stock.Stock.Code,
      stock.Stock.MoneyLeaderList> getGetMoneyLeaderMethod;

  /**
   * The fullMethodName in this annotation and the two strings passed to MethodDescriptor.c must name the same
   * call. Changing only one makes them disagree.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetMoneyLeader",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.MoneyLeaderList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.Code,
      stock.Stock.MoneyLeaderList> getGetMoneyLeaderMethod() {
    MethodDescriptor<stock.Stock.Code, stock.Stock.MoneyLeaderList> getGetMoneyLeaderMethod;
    // Same fast path as getGetIncrLeaderMethod: a non-null cached value skips the lock entirely.
    if ((getGetMoneyLeaderMethod = LeaderReadGrpc.getGetMoneyLeaderMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetMoneyLeaderMethod = LeaderReadGrpc.getGetMoneyLeaderMethod) == null) {
          // The response marshaller here must be built from MoneyLeaderList. Pairing it with
          // another message's default instance would make replies parse into the wrong class.
          LeaderReadGrpc.getGetMoneyLeaderMethod = getGetMoneyLeaderMethod = 
              MethodDescriptor.<stock.Stock.Code, stock.Stock.MoneyLeaderList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetMoneyLeader"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.Code.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.MoneyLeaderList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetMoneyLeaderMethod;
  }

  /**
   * Cached descriptor for GetFinanceLeader, the third call that takes a Code request.
   */
  private static volatile MethodDescriptor<stock.Stock.Code,
      stock.Stock.FinanceLeaderList> getGetFinanceLeaderMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFinanceLeader",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.FinanceLeaderList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.Code,
      stock.Stock.FinanceLeaderList> getGetFinanceLeaderMethod() {
    MethodDescriptor<stock.Stock.Code, stock.Stock.FinanceLeaderList> getGetFinanceLeaderMethod;
    if ((getGetFinanceLeaderMethod = LeaderReadGrpc.getGetFinanceLeaderMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        // Re-checked under the shared monitor, because a thread calling this same getter may have
        // finished building the descriptor while this one waited.
        if ((getGetFinanceLeaderMethod = LeaderReadGrpc.getGetFinanceLeaderMethod) == null) {
          LeaderReadGrpc.getGetFinanceLeaderMethod = getGetFinanceLeaderMethod = 
              MethodDescriptor.<stock.Stock.Code, stock.Stock.FinanceLeaderList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetFinanceLeader"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.Code.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.FinanceLeaderList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetFinanceLeaderMethod;
  }

  /**
   * Cached descriptor for GetLeaderCount, the last of the four calls whose request is Code. Its
   * response type is BlockLeaderCount.
   */
  private static volatile MethodDescriptor<stock.Stock.Code,
      stock.Stock.BlockLeaderCount> getGetLeaderCountMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetLeaderCount",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.BlockLeaderCount.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.Code,
      stock.Stock.BlockLeaderCount> getGetLeaderCountMethod() {
    MethodDescriptor<stock.Stock.Code, stock.Stock.BlockLeaderCount> getGetLeaderCountMethod;
    if ((getGetLeaderCountMethod = LeaderReadGrpc.getGetLeaderCountMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetLeaderCountMethod = LeaderReadGrpc.getGetLeaderCountMethod) == null) {
          // The type passed to setType must agree with how the call is bound and invoked.
          // bindService wraps it with asyncUnaryCall and the stubs use unary ClientCalls helpers,
          // which fits UNARY here.
          LeaderReadGrpc.getGetLeaderCountMethod = getGetLeaderCountMethod = 
              MethodDescriptor.<stock.Stock.Code, stock.Stock.BlockLeaderCount>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetLeaderCount"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.Code.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.BlockLeaderCount.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetLeaderCountMethod;
  }

  /**
   * From here the requests switch to CodeType. GetIncrLeaderList returns IncrLeaderRespList, the
   * same response type as GetIncrLeaderListByPage and GetIncrLeaderMergeList.
   */
  private static volatile MethodDescriptor<stock.Stock.CodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeaderList",
      requestType = stock.Stock.CodeType.class,
      responseType = stock.Stock.IncrLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.CodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListMethod() {
    MethodDescriptor<stock.Stock.CodeType, stock.Stock.IncrLeaderRespList> getGetIncrLeaderListMethod;
    if ((getGetIncrLeaderListMethod = LeaderReadGrpc.getGetIncrLeaderListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetIncrLeaderListMethod = LeaderReadGrpc.getGetIncrLeaderListMethod) == null) {
          // Each of the three descriptors that return IncrLeaderRespList builds its own response
          // marshaller from the same default instance. They differ only in request type and method
          // name.
          LeaderReadGrpc.getGetIncrLeaderListMethod = getGetIncrLeaderListMethod = 
              MethodDescriptor.<stock.Stock.CodeType, stock.Stock.IncrLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetIncrLeaderList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.CodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.IncrLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetIncrLeaderListMethod;
  }

  /**
   * Cached descriptor for GetMoneyLeaderList, which pairs a CodeType request with
   * MoneyLeaderRespList, the same response type GetMoneyLeaderListByPage returns.
   */
  private static volatile MethodDescriptor<stock.Stock.CodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetMoneyLeaderList",
      requestType = stock.Stock.CodeType.class,
      responseType = stock.Stock.MoneyLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.CodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListMethod() {
    MethodDescriptor<stock.Stock.CodeType, stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListMethod;
    if ((getGetMoneyLeaderListMethod = LeaderReadGrpc.getGetMoneyLeaderListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetMoneyLeaderListMethod = LeaderReadGrpc.getGetMoneyLeaderListMethod) == null) {
          LeaderReadGrpc.getGetMoneyLeaderListMethod = getGetMoneyLeaderListMethod = 
              MethodDescriptor.<stock.Stock.CodeType, stock.Stock.MoneyLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetMoneyLeaderList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.CodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.MoneyLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetMoneyLeaderListMethod;
  }

  /**
   * The method name "GetFinaceLeaderList" and the type FinaceLeaderRespList appear in the
   * annotation, the builder and the bound service exactly as written. A client and a server reach
   * each other only if both use this exact string.
   */
  private static volatile MethodDescriptor<stock.Stock.CodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFinaceLeaderList",
      requestType = stock.Stock.CodeType.class,
      responseType = stock.Stock.FinaceLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.CodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListMethod() {
    MethodDescriptor<stock.Stock.CodeType, stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListMethod;
    if ((getGetFinaceLeaderListMethod = LeaderReadGrpc.getGetFinaceLeaderListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetFinaceLeaderListMethod = LeaderReadGrpc.getGetFinaceLeaderListMethod) == null) {
          // Uses the literal method name again rather than SERVICE_NAME, so the annotation above
          // and this builder call must be kept in step by hand.
          LeaderReadGrpc.getGetFinaceLeaderListMethod = getGetFinaceLeaderListMethod = 
              MethodDescriptor.<stock.Stock.CodeType, stock.Stock.FinaceLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetFinaceLeaderList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.CodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.FinaceLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetFinaceLeaderListMethod;
  }

  /**
   * Each paged call takes its own request type. This one takes IncrCodeType yet returns the same
   * IncrLeaderRespList as the unpaged list call.
   */
  private static volatile MethodDescriptor<stock.Stock.IncrCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListByPageMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeaderListByPage",
      requestType = stock.Stock.IncrCodeType.class,
      responseType = stock.Stock.IncrLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.IncrCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListByPageMethod() {
    MethodDescriptor<stock.Stock.IncrCodeType, stock.Stock.IncrLeaderRespList> getGetIncrLeaderListByPageMethod;
    if ((getGetIncrLeaderListByPageMethod = LeaderReadGrpc.getGetIncrLeaderListByPageMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetIncrLeaderListByPageMethod = LeaderReadGrpc.getGetIncrLeaderListByPageMethod) == null) {
          LeaderReadGrpc.getGetIncrLeaderListByPageMethod = getGetIncrLeaderListByPageMethod = 
              MethodDescriptor.<stock.Stock.IncrCodeType, stock.Stock.IncrLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetIncrLeaderListByPage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.IncrCodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.IncrLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetIncrLeaderListByPageMethod;
  }

  /**
   * Cached descriptor for GetMoneyLeaderListByPage, pairing a MoneyCodeType request with
   * MoneyLeaderRespList.
   */
  private static volatile MethodDescriptor<stock.Stock.MoneyCodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListByPageMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetMoneyLeaderListByPage",
      requestType = stock.Stock.MoneyCodeType.class,
      responseType = stock.Stock.MoneyLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.MoneyCodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListByPageMethod() {
    MethodDescriptor<stock.Stock.MoneyCodeType, stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListByPageMethod;
    if ((getGetMoneyLeaderListByPageMethod = LeaderReadGrpc.getGetMoneyLeaderListByPageMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetMoneyLeaderListByPageMethod = LeaderReadGrpc.getGetMoneyLeaderListByPageMethod) == null) {
          LeaderReadGrpc.getGetMoneyLeaderListByPageMethod = getGetMoneyLeaderListByPageMethod = 
              MethodDescriptor.<stock.Stock.MoneyCodeType, stock.Stock.MoneyLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetMoneyLeaderListByPage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.MoneyCodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.MoneyLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetMoneyLeaderListByPageMethod;
  }

  /**
   * Cached descriptor for GetFinaceLeaderListByPage. Its request type is FinanceCodeType and its
   * response type is FinaceLeaderRespList, and both names are used exactly as written.
   */
  private static volatile MethodDescriptor<stock.Stock.FinanceCodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListByPageMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFinaceLeaderListByPage",
      requestType = stock.Stock.FinanceCodeType.class,
      responseType = stock.Stock.FinaceLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.FinanceCodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListByPageMethod() {
    MethodDescriptor<stock.Stock.FinanceCodeType, stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListByPageMethod;
    if ((getGetFinaceLeaderListByPageMethod = LeaderReadGrpc.getGetFinaceLeaderListByPageMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetFinaceLeaderListByPageMethod = LeaderReadGrpc.getGetFinaceLeaderListByPageMethod) == null) {
          LeaderReadGrpc.getGetFinaceLeaderListByPageMethod = getGetFinaceLeaderListByPageMethod = 
              MethodDescriptor.<stock.Stock.FinanceCodeType, stock.Stock.FinaceLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetFinaceLeaderListByPage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.FinanceCodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.FinaceLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetFinaceLeaderListByPageMethod;
  }

  /**
   * Cached descriptor for GetIncrLeaderMergeList, the eleventh call, which takes a MergeCodeType
   * request.
   */
  private static volatile MethodDescriptor<stock.Stock.MergeCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderMergeListMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeaderMergeList",
      requestType = stock.Stock.MergeCodeType.class,
      responseType = stock.Stock.IncrLeaderRespList.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<stock.Stock.MergeCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderMergeListMethod() {
    MethodDescriptor<stock.Stock.MergeCodeType, stock.Stock.IncrLeaderRespList> getGetIncrLeaderMergeListMethod;
    if ((getGetIncrLeaderMergeListMethod = LeaderReadGrpc.getGetIncrLeaderMergeListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetIncrLeaderMergeListMethod = LeaderReadGrpc.getGetIncrLeaderMergeListMethod) == null) {
          // Like the others, the descriptor is assigned to the static field and the local in one
          // expression, so this call's return value and later lock-free readers see the same
          // object.
          LeaderReadGrpc.getGetIncrLeaderMergeListMethod = getGetIncrLeaderMergeListMethod = 
              MethodDescriptor.<stock.Stock.MergeCodeType, stock.Stock.IncrLeaderRespList>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "stock.LeaderRead", "GetIncrLeaderMergeList"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.MergeCodeType.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  stock.Stock.IncrLeaderRespList.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetIncrLeaderMergeListMethod;
  }

  /**
   * Creates a new async stub for the service
   */
  public static LeaderReadStub newStub(Channel channel) {
    // Each factory call builds a fresh stub with default CallOptions over the given channel. The
    // stub keeps a reference to the channel and does not shut it down, so the channel's lifetime
    // stays with the caller.
    return new LeaderReadStub(channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static LeaderReadBlockingStub newBlockingStub(
      Channel channel) {
    // Calls on this stub hold the calling thread until the server replies or the call fails.
    return new LeaderReadBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static LeaderReadFutureStub newFutureStub(
      Channel channel) {
    // Calls on this stub return a ListenableFuture at once, leaving the thread free until the
    // result is needed.
    return new LeaderReadFutureStub(channel);
  }

  /**
   * Server-side base class. A subclass overrides the calls it serves, and any call it does not
   * override is still registered by bindService but answers with an UNIMPLEMENTED status.
   */
  public static abstract class LeaderReadImplBase implements BindableService {

    /**
     * The default body never reads the request. It passes only this call's MethodDescriptor and the observer
     * to ServerCalls.asyncUnimplementedUnaryCall.
     */
    public void getIncrLeader(stock.Stock.Code request,
        StreamObserver<stock.Stock.IncrLeaderList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetIncrLeaderMethod(), responseObserver);
    }

    public void getMoneyLeader(stock.Stock.Code request,
        StreamObserver<stock.Stock.MoneyLeaderList> responseObserver) {
      // Like every default body in this class, this fails only the call it belongs to. Other calls
      // on the same service keep working.
      ServerCalls.asyncUnimplementedUnaryCall(getGetMoneyLeaderMethod(), responseObserver);
    }

    public void getFinanceLeader(stock.Stock.Code request,
        StreamObserver<stock.Stock.FinanceLeaderList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetFinanceLeaderMethod(), responseObserver);
    }

    public void getLeaderCount(stock.Stock.Code request,
        StreamObserver<stock.Stock.BlockLeaderCount> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetLeaderCountMethod(), responseObserver);
    }

    public void getIncrLeaderList(stock.Stock.CodeType request,
        StreamObserver<stock.Stock.IncrLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetIncrLeaderListMethod(), responseObserver);
    }

    public void getMoneyLeaderList(stock.Stock.CodeType request,
        StreamObserver<stock.Stock.MoneyLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetMoneyLeaderListMethod(), responseObserver);
    }

    public void getFinaceLeaderList(stock.Stock.CodeType request,
        StreamObserver<stock.Stock.FinaceLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetFinaceLeaderListMethod(), responseObserver);
    }

    public void getIncrLeaderListByPage(stock.Stock.IncrCodeType request,
        StreamObserver<stock.Stock.IncrLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetIncrLeaderListByPageMethod(), responseObserver);
    }

    public void getMoneyLeaderListByPage(stock.Stock.MoneyCodeType request,
        StreamObserver<stock.Stock.MoneyLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetMoneyLeaderListByPageMethod(), responseObserver);
    }

    public void getFinaceLeaderListByPage(stock.Stock.FinanceCodeType request,
        StreamObserver<stock.Stock.FinaceLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetFinaceLeaderListByPageMethod(), responseObserver);
    }

    public void getIncrLeaderMergeList(stock.Stock.MergeCodeType request,
        StreamObserver<stock.Stock.IncrLeaderRespList> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetIncrLeaderMergeListMethod(), responseObserver);
    }

    /**
     * Declared final so subclasses cannot change how calls are wired. Each addMethod pairs a
     * descriptor with a MethodHandlers carrying the id of the matching override. If a descriptor
     * were paired with the wrong id, the handler's casts would throw ClassCastException at request
     * time or send the request to the wrong method.
     */
    @java.lang.Override public final ServerServiceDefinition bindService() {
      // The service is built from getServiceDescriptor, so every call listed there needs a
      // matching .addMethod(...) entry here.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetIncrLeaderMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.IncrLeaderList>(
                  this, METHODID_GET_INCR_LEADER)))
          .addMethod(
            getGetMoneyLeaderMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.MoneyLeaderList>(
                  this, METHODID_GET_MONEY_LEADER)))
          .addMethod(
            getGetFinanceLeaderMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.FinanceLeaderList>(
                  this, METHODID_GET_FINANCE_LEADER)))
          .addMethod(
            getGetLeaderCountMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.BlockLeaderCount>(
                  this, METHODID_GET_LEADER_COUNT)))
          .addMethod(
            getGetIncrLeaderListMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.CodeType,
                stock.Stock.IncrLeaderRespList>(
                  this, METHODID_GET_INCR_LEADER_LIST)))
          .addMethod(
            getGetMoneyLeaderListMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.CodeType,
                stock.Stock.MoneyLeaderRespList>(
                  this, METHODID_GET_MONEY_LEADER_LIST)))
          .addMethod(
            getGetFinaceLeaderListMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.CodeType,
                stock.Stock.FinaceLeaderRespList>(
                  this, METHODID_GET_FINACE_LEADER_LIST)))
          .addMethod(
            getGetIncrLeaderListByPageMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.IncrCodeType,
                stock.Stock.IncrLeaderRespList>(
                  this, METHODID_GET_INCR_LEADER_LIST_BY_PAGE)))
          .addMethod(
            getGetMoneyLeaderListByPageMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.MoneyCodeType,
                stock.Stock.MoneyLeaderRespList>(
                  this, METHODID_GET_MONEY_LEADER_LIST_BY_PAGE)))
          .addMethod(
            getGetFinaceLeaderListByPageMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.FinanceCodeType,
                stock.Stock.FinaceLeaderRespList>(
                  this, METHODID_GET_FINACE_LEADER_LIST_BY_PAGE)))
          .addMethod(
            getGetIncrLeaderMergeListMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                stock.Stock.MergeCodeType,
                stock.Stock.IncrLeaderRespList>(
                  this, METHODID_GET_INCR_LEADER_MERGE_LIST)))
          .build();
    }
  }

  /**
   * Callback-style client stub. Each call returns at once, and the outcome arrives later through
   * the StreamObserver passed in.
   */
  public static final class LeaderReadStub extends AbstractStub<LeaderReadStub> {
    /**
     * Private, so instances come only from LeaderReadGrpc.newStub or from build.
     */
    private LeaderReadStub(Channel channel) {
      super(channel);
    }

    private LeaderReadStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with... method such as withDeadline derives a copy with
     * changed CallOptions. Each such copy is a new LeaderReadStub over the same channel.
     */
    @java.lang.Override
    public LeaderReadStub build(Channel channel,
        CallOptions callOptions) {
      return new LeaderReadStub(channel, callOptions);
    }

    public void getIncrLeader(stock.Stock.Code request,
        StreamObserver<stock.Stock.IncrLeaderList> responseObserver) {
      // A new ClientCall is created for each request from the stub's current CallOptions. The
      // reply reaches responseObserver through onNext and onCompleted, or a failing status through
      // onError.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetIncrLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMoneyLeader(stock.Stock.Code request,
        StreamObserver<stock.Stock.MoneyLeaderList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetMoneyLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getFinanceLeader(stock.Stock.Code request,
        StreamObserver<stock.Stock.FinanceLeaderList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetFinanceLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getLeaderCount(stock.Stock.Code request,
        StreamObserver<stock.Stock.BlockLeaderCount> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetLeaderCountMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrLeaderList(stock.Stock.CodeType request,
        StreamObserver<stock.Stock.IncrLeaderRespList> responseObserver) {
      // Same path as the Code-based calls. Only the descriptor and the CodeType request type
      // change.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetIncrLeaderListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMoneyLeaderList(stock.Stock.CodeType request,
        StreamObserver<stock.Stock.MoneyLeaderRespList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetMoneyLeaderListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getFinaceLeaderList(stock.Stock.CodeType request,
        StreamObserver<stock.Stock.FinaceLeaderRespList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetFinaceLeaderListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrLeaderListByPage(stock.Stock.IncrCodeType request,
        StreamObserver<stock.Stock.IncrLeaderRespList> responseObserver) {
      // The paged and merged calls follow the same path as the others. Only the descriptor and the
      // message types change.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetIncrLeaderListByPageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMoneyLeaderListByPage(stock.Stock.MoneyCodeType request,
        StreamObserver<stock.Stock.MoneyLeaderRespList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetMoneyLeaderListByPageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getFinaceLeaderListByPage(stock.Stock.FinanceCodeType request,
        StreamObserver<stock.Stock.FinaceLeaderRespList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetFinaceLeaderListByPageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrLeaderMergeList(stock.Stock.MergeCodeType request,
        StreamObserver<stock.Stock.IncrLeaderRespList> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetIncrLeaderMergeListMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub. Each method waits for the single reply and returns it directly.
   */
  public static final class LeaderReadBlockingStub extends AbstractStub<LeaderReadBlockingStub> {
    /**
     * Private, so instances come only from newBlockingStub or from build.
     */
    private LeaderReadBlockingStub(Channel channel) {
      super(channel);
    }

    private LeaderReadBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when options change, so a configured copy keeps the blocking call
     * style.
     */
    @java.lang.Override
    public LeaderReadBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new LeaderReadBlockingStub(channel, callOptions);
    }

    /**
     * Every blocking call passes the channel, this call's MethodDescriptor, the current options and the
     * request to ClientCalls.blockingUnaryCall. The same shape repeats below.
     */
    public stock.Stock.IncrLeaderList getIncrLeader(stock.Stock.Code request) {
      // A failed call surfaces as a StatusRuntimeException thrown from
      // ClientCalls.blockingUnaryCall rather than as a return value, so callers that need the
      // status must catch it.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetIncrLeaderMethod(), getCallOptions(), request);
    }

    public stock.Stock.MoneyLeaderList getMoneyLeader(stock.Stock.Code request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetMoneyLeaderMethod(), getCallOptions(), request);
    }

    public stock.Stock.FinanceLeaderList getFinanceLeader(stock.Stock.Code request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetFinanceLeaderMethod(), getCallOptions(), request);
    }

    public stock.Stock.BlockLeaderCount getLeaderCount(stock.Stock.Code request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetLeaderCountMethod(), getCallOptions(), request);
    }

    public stock.Stock.IncrLeaderRespList getIncrLeaderList(stock.Stock.CodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetIncrLeaderListMethod(), getCallOptions(), request);
    }

    public stock.Stock.MoneyLeaderRespList getMoneyLeaderList(stock.Stock.CodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetMoneyLeaderListMethod(), getCallOptions(), request);
    }

    public stock.Stock.FinaceLeaderRespList getFinaceLeaderList(stock.Stock.CodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetFinaceLeaderListMethod(), getCallOptions(), request);
    }

    /**
     * Blocks like the other methods, so a long-running paged request ties up the caller's thread
     * unless a deadline is set through the stub's CallOptions.
     */
    public stock.Stock.IncrLeaderRespList getIncrLeaderListByPage(stock.Stock.IncrCodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetIncrLeaderListByPageMethod(), getCallOptions(), request);
    }

    public stock.Stock.MoneyLeaderRespList getMoneyLeaderListByPage(stock.Stock.MoneyCodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetMoneyLeaderListByPageMethod(), getCallOptions(), request);
    }

    public stock.Stock.FinaceLeaderRespList getFinaceLeaderListByPage(stock.Stock.FinanceCodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetFinaceLeaderListByPageMethod(), getCallOptions(), request);
    }

    public stock.Stock.IncrLeaderRespList getIncrLeaderMergeList(stock.Stock.MergeCodeType request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetIncrLeaderMergeListMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-style client stub. Each method starts the call and hands back a ListenableFuture for
   * its single reply.
   */
  public static final class LeaderReadFutureStub extends AbstractStub<LeaderReadFutureStub> {
    /**
     * Private, so instances come only from newFutureStub or from build.
     */
    private LeaderReadFutureStub(Channel channel) {
      super(channel);
    }

    private LeaderReadFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public LeaderReadFutureStub build(Channel channel,
        CallOptions callOptions) {
      // Keeps the future style when AbstractStub derives a copy with new CallOptions.
      return new LeaderReadFutureStub(channel, callOptions);
    }

    public ListenableFuture<stock.Stock.IncrLeaderList> getIncrLeader(
        stock.Stock.Code request) {
      // The future completes with the reply or fails with the call's error status. Cancelling the
      // future cancels the underlying call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetIncrLeaderMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.MoneyLeaderList> getMoneyLeader(
        stock.Stock.Code request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetMoneyLeaderMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.FinanceLeaderList> getFinanceLeader(
        stock.Stock.Code request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetFinanceLeaderMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.BlockLeaderCount> getLeaderCount(
        stock.Stock.Code request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetLeaderCountMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.IncrLeaderRespList> getIncrLeaderList(
        stock.Stock.CodeType request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetIncrLeaderListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.MoneyLeaderRespList> getMoneyLeaderList(
        stock.Stock.CodeType request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetMoneyLeaderListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.FinaceLeaderRespList> getFinaceLeaderList(
        stock.Stock.CodeType request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetFinaceLeaderListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.IncrLeaderRespList> getIncrLeaderListByPage(
        stock.Stock.IncrCodeType request) {
      // As with every future call here, the request is sent when the method is called, not when
      // the future is first read.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetIncrLeaderListByPageMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.MoneyLeaderRespList> getMoneyLeaderListByPage(
        stock.Stock.MoneyCodeType request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetMoneyLeaderListByPageMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.FinaceLeaderRespList> getFinaceLeaderListByPage(
        stock.Stock.FinanceCodeType request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetFinaceLeaderListByPageMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.IncrLeaderRespList> getIncrLeaderMergeList(
        stock.Stock.MergeCodeType request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetIncrLeaderMergeListMethod(), getCallOptions()), request);
    }
  }

  /**
   * The ids select a case in MethodHandlers.invoke and are passed there by bindService, so they
   * must stay distinct. Case labels need compile-time constants, so a duplicate value would stop
   * the switch from compiling. For example, id 4 routes a call to getIncrLeaderList with its
   * request cast to CodeType.
   */
  private static final int METHODID_GET_INCR_LEADER = 0;
  private static final int METHODID_GET_MONEY_LEADER = 1;
  private static final int METHODID_GET_FINANCE_LEADER = 2;
  private static final int METHODID_GET_LEADER_COUNT = 3;
  private static final int METHODID_GET_INCR_LEADER_LIST = 4;
  private static final int METHODID_GET_MONEY_LEADER_LIST = 5;
  private static final int METHODID_GET_FINACE_LEADER_LIST = 6;
  private static final int METHODID_GET_INCR_LEADER_LIST_BY_PAGE = 7;
  private static final int METHODID_GET_MONEY_LEADER_LIST_BY_PAGE = 8;
  private static final int METHODID_GET_FINACE_LEADER_LIST_BY_PAGE = 9;
  /**
   * Id 10 is the highest. A new call would need id 11, a case in invoke, an addMethod in
   * bindService and an entry in getServiceDescriptor.
   */
  private static final int METHODID_GET_INCR_LEADER_MERGE_LIST = 10;

  // Routes incoming server calls to the service implementation by method id.
  public static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The server object whose overrides receive dispatched calls. bindService creates one
     * MethodHandlers per registered call, and all of them share this same implementation.
     */
    private final LeaderReadImplBase serviceImpl;
    /**
     * Fixed at construction, and on every invocation it decides which method of serviceImpl is
     * called.
     */
    private final int methodId;

    public MethodHandlers(LeaderReadImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The casts on request and responseObserver are unchecked. They hold only because bindService
     * pairs each id with the descriptor whose request and response types match that id's case
     * below.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // For example, a handler built with METHODID_GET_LEADER_COUNT, value 3, sends its request to
      // getLeaderCount as a Code and hands over a BlockLeaderCount observer.
      switch (methodId) {
        case METHODID_GET_INCR_LEADER:
          serviceImpl.getIncrLeader((stock.Stock.Code) request,
              (StreamObserver<stock.Stock.IncrLeaderList>) responseObserver);
          break;
        case METHODID_GET_MONEY_LEADER:
          serviceImpl.getMoneyLeader((stock.Stock.Code) request,
              (StreamObserver<stock.Stock.MoneyLeaderList>) responseObserver);
          break;
        case METHODID_GET_FINANCE_LEADER:
          serviceImpl.getFinanceLeader((stock.Stock.Code) request,
              (StreamObserver<stock.Stock.FinanceLeaderList>) responseObserver);
          break;
        case METHODID_GET_LEADER_COUNT:
          serviceImpl.getLeaderCount((stock.Stock.Code) request,
              (StreamObserver<stock.Stock.BlockLeaderCount>) responseObserver);
          break;
        case METHODID_GET_INCR_LEADER_LIST:
          serviceImpl.getIncrLeaderList((stock.Stock.CodeType) request,
              (StreamObserver<stock.Stock.IncrLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_MONEY_LEADER_LIST:
          serviceImpl.getMoneyLeaderList((stock.Stock.CodeType) request,
              (StreamObserver<stock.Stock.MoneyLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_FINACE_LEADER_LIST:
          serviceImpl.getFinaceLeaderList((stock.Stock.CodeType) request,
              (StreamObserver<stock.Stock.FinaceLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_INCR_LEADER_LIST_BY_PAGE:
          serviceImpl.getIncrLeaderListByPage((stock.Stock.IncrCodeType) request,
              (StreamObserver<stock.Stock.IncrLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_MONEY_LEADER_LIST_BY_PAGE:
          serviceImpl.getMoneyLeaderListByPage((stock.Stock.MoneyCodeType) request,
              (StreamObserver<stock.Stock.MoneyLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_FINACE_LEADER_LIST_BY_PAGE:
          serviceImpl.getFinaceLeaderListByPage((stock.Stock.FinanceCodeType) request,
              (StreamObserver<stock.Stock.FinaceLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_INCR_LEADER_MERGE_LIST:
          serviceImpl.getIncrLeaderMergeList((stock.Stock.MergeCodeType) request,
              (StreamObserver<stock.Stock.IncrLeaderRespList>) responseObserver);
          break;
        default:
          // Reached only for an id with no case above. bindService passes none of those, so this
          // throws only if an id is added without its case.
          throw new AssertionError();
      }
    }

    // No streaming methods exist on this service.
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      // The switch has no cases, so this overload throws AssertionError for any id. bindService
      // wraps every handler with asyncUnaryCall, which calls the unary invoke instead, so that
      // wiring does not take this path.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached service descriptor, built once and then read without locking, like the per-call
   * descriptor fields.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    // Same local-copy pattern as the getters: one volatile read on the fast path.
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The getters called inside lock LeaderReadGrpc.class again. Java monitors are reentrant, so
      // holding the lock here does not deadlock them.
      synchronized (LeaderReadGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists all eleven descriptors under SERVICE_NAME. bindService passes this descriptor to
          // ServerServiceDefinition.builder, so a call listed here but not bound there, or the
          // reverse, is rejected when that definition is built.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetIncrLeaderMethod())
              .addMethod(getGetMoneyLeaderMethod())
              .addMethod(getGetFinanceLeaderMethod())
              .addMethod(getGetLeaderCountMethod())
              .addMethod(getGetIncrLeaderListMethod())
              .addMethod(getGetMoneyLeaderListMethod())
              .addMethod(getGetFinaceLeaderListMethod())
              .addMethod(getGetIncrLeaderListByPageMethod())
              .addMethod(getGetMoneyLeaderListByPageMethod())
              .addMethod(getGetFinaceLeaderListByPageMethod())
              .addMethod(getGetIncrLeaderMergeListMethod())
              .build();
        }
      }
    }
    // Returns the local copy, which is non-null after either branch.
    return result;
  }
}
