package stock;

import com.google.common.util.concurrent.ListenableFuture;

import ib.c2_2;
import ib.c_2;
import ib.f1_2;
import ib.f_2;
import ib.g_2;
import ib.z1_2;

import ob.b_2;

import pb.d_2;
import pb.h_2;
import pb.i_2;

import qb.a_2;

/**
 * Holds only static members for the "stock.LeaderRead" service: eleven unary calls, three stub
 * kinds, a server base class and the dispatcher. Adding a call means touching every one of those
 * parts in step.
 */
public final class LeaderReadGrpc {

  /**
   * There is nothing per instance here, so the class is never constructed.
   */
  private LeaderReadGrpc() {}

  /**
   * The annotations and getServiceDescriptor use this constant, but every builder below repeats
   * the literal "stock.LeaderRead". If one is changed, the others must change with it or they will
   * disagree.
   */
  public static final String SERVICE_NAME = "stock.LeaderRead";

  // Method descriptors are created lazily with double-checked locking.
  private static volatile f1_2<stock.Stock.Code,
      stock.Stock.IncrLeaderList> getGetIncrLeaderMethod;

  /**
   * Builds the f1_2 for "GetIncrLeader" on first use and returns that same object on every later
   * call. Every getter below follows this pattern.
   */
  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeader",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.IncrLeaderList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.Code,
      stock.Stock.IncrLeaderList> getGetIncrLeaderMethod() {
    // The volatile field is copied into a local so the fast path reads it only once. The value
    // returned is the one that was checked.
    f1_2<stock.Stock.Code, stock.Stock.IncrLeaderList> getGetIncrLeaderMethod;
    // The first check takes no lock, so once the field is set, callers never contend on the class
    // monitor.
    if ((getGetIncrLeaderMethod = LeaderReadGrpc.getGetIncrLeaderMethod) == null) {
      // This monitor is shared by every getter and by getServiceDescriptor. Only one f1_2 of any
      // kind is built at a time.
      synchronized (LeaderReadGrpc.class) {
        // The second check is needed because another thread may have built and stored the object
        // while this one waited for the lock. Without it, two different objects could be handed
        // out.
        if ((getGetIncrLeaderMethod = LeaderReadGrpc.getGetIncrLeaderMethod) == null) {
          // The field is written only here, once, while the lock is held. Because the field is
          // volatile, a thread that sees it non-null also sees the fully built object.
          LeaderReadGrpc.getGetIncrLeaderMethod = getGetIncrLeaderMethod = 
              f1_2.<stock.Stock.Code, stock.Stock.IncrLeaderList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetIncrLeader"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.Code.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.IncrLeaderList.getDefaultInstance()))
                  .a();
        }
      }
    }
    // Returning the local avoids another volatile read.
    return getGetIncrLeaderMethod;
  }

  /**
   * This field starts null and is set at most once, under the class lock, by the getter below.
   */
  private static volatile f1_2<stock.Stock.Code,
      stock.Stock.MoneyLeaderList> getGetMoneyLeaderMethod;

  /**
   * The fullMethodName in this annotation and the two strings passed to f1_2.c must name the same
   * call. Changing only one makes them disagree.
   */
  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetMoneyLeader",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.MoneyLeaderList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.Code,
      stock.Stock.MoneyLeaderList> getGetMoneyLeaderMethod() {
    f1_2<stock.Stock.Code, stock.Stock.MoneyLeaderList> getGetMoneyLeaderMethod;
    if ((getGetMoneyLeaderMethod = LeaderReadGrpc.getGetMoneyLeaderMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetMoneyLeaderMethod = LeaderReadGrpc.getGetMoneyLeaderMethod) == null) {
          LeaderReadGrpc.getGetMoneyLeaderMethod = getGetMoneyLeaderMethod = 
              f1_2.<stock.Stock.Code, stock.Stock.MoneyLeaderList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetMoneyLeader"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.Code.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.MoneyLeaderList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetMoneyLeaderMethod;
  }

  private static volatile f1_2<stock.Stock.Code,
      stock.Stock.FinanceLeaderList> getGetFinanceLeaderMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetFinanceLeader",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.FinanceLeaderList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.Code,
      stock.Stock.FinanceLeaderList> getGetFinanceLeaderMethod() {
    f1_2<stock.Stock.Code, stock.Stock.FinanceLeaderList> getGetFinanceLeaderMethod;
    if ((getGetFinanceLeaderMethod = LeaderReadGrpc.getGetFinanceLeaderMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetFinanceLeaderMethod = LeaderReadGrpc.getGetFinanceLeaderMethod) == null) {
          LeaderReadGrpc.getGetFinanceLeaderMethod = getGetFinanceLeaderMethod = 
              f1_2.<stock.Stock.Code, stock.Stock.FinanceLeaderList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetFinanceLeader"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.Code.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.FinanceLeaderList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetFinanceLeaderMethod;
  }

  private static volatile f1_2<stock.Stock.Code,
      stock.Stock.BlockLeaderCount> getGetLeaderCountMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetLeaderCount",
      requestType = stock.Stock.Code.class,
      responseType = stock.Stock.BlockLeaderCount.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.Code,
      stock.Stock.BlockLeaderCount> getGetLeaderCountMethod() {
    f1_2<stock.Stock.Code, stock.Stock.BlockLeaderCount> getGetLeaderCountMethod;
    if ((getGetLeaderCountMethod = LeaderReadGrpc.getGetLeaderCountMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetLeaderCountMethod = LeaderReadGrpc.getGetLeaderCountMethod) == null) {
          // This call takes the same request type as the three above, but its response type
          // differs: BlockLeaderCount.
          LeaderReadGrpc.getGetLeaderCountMethod = getGetLeaderCountMethod = 
              f1_2.<stock.Stock.Code, stock.Stock.BlockLeaderCount>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetLeaderCount"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.Code.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.BlockLeaderCount.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetLeaderCountMethod;
  }

  /**
   * From here on, requests are CodeType rather than Code. A caller that passes a Code here will
   * not compile.
   */
  private static volatile f1_2<stock.Stock.CodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeaderList",
      requestType = stock.Stock.CodeType.class,
      responseType = stock.Stock.IncrLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.CodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListMethod() {
    f1_2<stock.Stock.CodeType, stock.Stock.IncrLeaderRespList> getGetIncrLeaderListMethod;
    if ((getGetIncrLeaderListMethod = LeaderReadGrpc.getGetIncrLeaderListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetIncrLeaderListMethod = LeaderReadGrpc.getGetIncrLeaderListMethod) == null) {
          LeaderReadGrpc.getGetIncrLeaderListMethod = getGetIncrLeaderListMethod = 
              f1_2.<stock.Stock.CodeType, stock.Stock.IncrLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetIncrLeaderList"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.CodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.IncrLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetIncrLeaderListMethod;
  }

  private static volatile f1_2<stock.Stock.CodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetMoneyLeaderList",
      requestType = stock.Stock.CodeType.class,
      responseType = stock.Stock.MoneyLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.CodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListMethod() {
    f1_2<stock.Stock.CodeType, stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListMethod;
    if ((getGetMoneyLeaderListMethod = LeaderReadGrpc.getGetMoneyLeaderListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetMoneyLeaderListMethod = LeaderReadGrpc.getGetMoneyLeaderListMethod) == null) {
          LeaderReadGrpc.getGetMoneyLeaderListMethod = getGetMoneyLeaderListMethod = 
              f1_2.<stock.Stock.CodeType, stock.Stock.MoneyLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetMoneyLeaderList"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.CodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.MoneyLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetMoneyLeaderListMethod;
  }

  private static volatile f1_2<stock.Stock.CodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetFinaceLeaderList",
      requestType = stock.Stock.CodeType.class,
      responseType = stock.Stock.FinaceLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.CodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListMethod() {
    f1_2<stock.Stock.CodeType, stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListMethod;
    if ((getGetFinaceLeaderListMethod = LeaderReadGrpc.getGetFinaceLeaderListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetFinaceLeaderListMethod = LeaderReadGrpc.getGetFinaceLeaderListMethod) == null) {
          LeaderReadGrpc.getGetFinaceLeaderListMethod = getGetFinaceLeaderListMethod = 
              f1_2.<stock.Stock.CodeType, stock.Stock.FinaceLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetFinaceLeaderList"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.CodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.FinaceLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetFinaceLeaderListMethod;
  }

  /**
   * Each ByPage call has its own request type, but it shares its response type with the matching
   * call without ByPage.
   */
  private static volatile f1_2<stock.Stock.IncrCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListByPageMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeaderListByPage",
      requestType = stock.Stock.IncrCodeType.class,
      responseType = stock.Stock.IncrLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.IncrCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderListByPageMethod() {
    f1_2<stock.Stock.IncrCodeType, stock.Stock.IncrLeaderRespList> getGetIncrLeaderListByPageMethod;
    if ((getGetIncrLeaderListByPageMethod = LeaderReadGrpc.getGetIncrLeaderListByPageMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetIncrLeaderListByPageMethod = LeaderReadGrpc.getGetIncrLeaderListByPageMethod) == null) {
          LeaderReadGrpc.getGetIncrLeaderListByPageMethod = getGetIncrLeaderListByPageMethod = 
              f1_2.<stock.Stock.IncrCodeType, stock.Stock.IncrLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetIncrLeaderListByPage"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.IncrCodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.IncrLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetIncrLeaderListByPageMethod;
  }

  private static volatile f1_2<stock.Stock.MoneyCodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListByPageMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetMoneyLeaderListByPage",
      requestType = stock.Stock.MoneyCodeType.class,
      responseType = stock.Stock.MoneyLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.MoneyCodeType,
      stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListByPageMethod() {
    f1_2<stock.Stock.MoneyCodeType, stock.Stock.MoneyLeaderRespList> getGetMoneyLeaderListByPageMethod;
    if ((getGetMoneyLeaderListByPageMethod = LeaderReadGrpc.getGetMoneyLeaderListByPageMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetMoneyLeaderListByPageMethod = LeaderReadGrpc.getGetMoneyLeaderListByPageMethod) == null) {
          LeaderReadGrpc.getGetMoneyLeaderListByPageMethod = getGetMoneyLeaderListByPageMethod = 
              f1_2.<stock.Stock.MoneyCodeType, stock.Stock.MoneyLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetMoneyLeaderListByPage"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.MoneyCodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.MoneyLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetMoneyLeaderListByPageMethod;
  }

  private static volatile f1_2<stock.Stock.FinanceCodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListByPageMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetFinaceLeaderListByPage",
      requestType = stock.Stock.FinanceCodeType.class,
      responseType = stock.Stock.FinaceLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.FinanceCodeType,
      stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListByPageMethod() {
    f1_2<stock.Stock.FinanceCodeType, stock.Stock.FinaceLeaderRespList> getGetFinaceLeaderListByPageMethod;
    if ((getGetFinaceLeaderListByPageMethod = LeaderReadGrpc.getGetFinaceLeaderListByPageMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetFinaceLeaderListByPageMethod = LeaderReadGrpc.getGetFinaceLeaderListByPageMethod) == null) {
          LeaderReadGrpc.getGetFinaceLeaderListByPageMethod = getGetFinaceLeaderListByPageMethod = 
              f1_2.<stock.Stock.FinanceCodeType, stock.Stock.FinaceLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetFinaceLeaderListByPage"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.FinanceCodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.FinaceLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetFinaceLeaderListByPageMethod;
  }

  /**
   * The request is MergeCodeType, and the response type is the same one GetIncrLeaderList returns.
   */
  private static volatile f1_2<stock.Stock.MergeCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderMergeListMethod;

  @a_2(
      fullMethodName = SERVICE_NAME + '/' + "GetIncrLeaderMergeList",
      requestType = stock.Stock.MergeCodeType.class,
      responseType = stock.Stock.IncrLeaderRespList.class,
      methodType = f1_2.d_2.UNARY)
  public static f1_2<stock.Stock.MergeCodeType,
      stock.Stock.IncrLeaderRespList> getGetIncrLeaderMergeListMethod() {
    f1_2<stock.Stock.MergeCodeType, stock.Stock.IncrLeaderRespList> getGetIncrLeaderMergeListMethod;
    if ((getGetIncrLeaderMergeListMethod = LeaderReadGrpc.getGetIncrLeaderMergeListMethod) == null) {
      synchronized (LeaderReadGrpc.class) {
        if ((getGetIncrLeaderMergeListMethod = LeaderReadGrpc.getGetIncrLeaderMergeListMethod) == null) {
          LeaderReadGrpc.getGetIncrLeaderMergeListMethod = getGetIncrLeaderMergeListMethod = 
              f1_2.<stock.Stock.MergeCodeType, stock.Stock.IncrLeaderRespList>n()
              .i(f1_2.d_2.UNARY)
              .b(f1_2.c(
                  "stock.LeaderRead", "GetIncrLeaderMergeList"))
              .g(true)
              .d(b_2.b(
                  stock.Stock.MergeCodeType.getDefaultInstance()))
              .e(b_2.b(
                  stock.Stock.IncrLeaderRespList.getDefaultInstance()))
                  .a();
        }
      }
    }
    return getGetIncrLeaderMergeListMethod;
  }

  /**
   * Creates a new async stub for the service
   */
  public static LeaderReadStub newStub(g_2 channel) {
    return new LeaderReadStub(channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static LeaderReadBlockingStub newBlockingStub(
      g_2 channel) {
    return new LeaderReadBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static LeaderReadFutureStub newFutureStub(
      g_2 channel) {
    return new LeaderReadFutureStub(channel);
  }

  /**
   * A server implementation extends this class and overrides the calls it serves. Any call left
   * alone still goes through the default body below.
   */
  public static abstract class LeaderReadImplBase implements c_2 {

    /**
     * The default body never reads the request. It passes only this call's f1_2 and the observer
     * to h_2.h.
     */
    public void getIncrLeader(stock.Stock.Code request,
        i_2<stock.Stock.IncrLeaderList> responseObserver) {
      h_2.h(getGetIncrLeaderMethod(), responseObserver);
    }

    public void getMoneyLeader(stock.Stock.Code request,
        i_2<stock.Stock.MoneyLeaderList> responseObserver) {
      h_2.h(getGetMoneyLeaderMethod(), responseObserver);
    }

    public void getFinanceLeader(stock.Stock.Code request,
        i_2<stock.Stock.FinanceLeaderList> responseObserver) {
      h_2.h(getGetFinanceLeaderMethod(), responseObserver);
    }

    public void getLeaderCount(stock.Stock.Code request,
        i_2<stock.Stock.BlockLeaderCount> responseObserver) {
      h_2.h(getGetLeaderCountMethod(), responseObserver);
    }

    public void getIncrLeaderList(stock.Stock.CodeType request,
        i_2<stock.Stock.IncrLeaderRespList> responseObserver) {
      h_2.h(getGetIncrLeaderListMethod(), responseObserver);
    }

    public void getMoneyLeaderList(stock.Stock.CodeType request,
        i_2<stock.Stock.MoneyLeaderRespList> responseObserver) {
      h_2.h(getGetMoneyLeaderListMethod(), responseObserver);
    }

    public void getFinaceLeaderList(stock.Stock.CodeType request,
        i_2<stock.Stock.FinaceLeaderRespList> responseObserver) {
      h_2.h(getGetFinaceLeaderListMethod(), responseObserver);
    }

    public void getIncrLeaderListByPage(stock.Stock.IncrCodeType request,
        i_2<stock.Stock.IncrLeaderRespList> responseObserver) {
      h_2.h(getGetIncrLeaderListByPageMethod(), responseObserver);
    }

    public void getMoneyLeaderListByPage(stock.Stock.MoneyCodeType request,
        i_2<stock.Stock.MoneyLeaderRespList> responseObserver) {
      h_2.h(getGetMoneyLeaderListByPageMethod(), responseObserver);
    }

    public void getFinaceLeaderListByPage(stock.Stock.FinanceCodeType request,
        i_2<stock.Stock.FinaceLeaderRespList> responseObserver) {
      h_2.h(getGetFinaceLeaderListByPageMethod(), responseObserver);
    }

    public void getIncrLeaderMergeList(stock.Stock.MergeCodeType request,
        i_2<stock.Stock.IncrLeaderRespList> responseObserver) {
      h_2.h(getGetIncrLeaderMergeListMethod(), responseObserver);
    }

    /**
     * This method is final, so subclasses cannot change which id is paired with which getter. Each
     * getter passed here must sit next to the METHODID for the same call, or invoke will cast to
     * the wrong types.
     */
    @java.lang.Override public final z1_2 bindService() {
      // The service is built from getServiceDescriptor, so every call listed there needs a
      // matching .a(...) entry here.
      return z1_2.a(getServiceDescriptor())
          .a(
            getGetIncrLeaderMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.IncrLeaderList>(
                  this, METHODID_GET_INCR_LEADER)))
          .a(
            getGetMoneyLeaderMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.MoneyLeaderList>(
                  this, METHODID_GET_MONEY_LEADER)))
          .a(
            getGetFinanceLeaderMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.FinanceLeaderList>(
                  this, METHODID_GET_FINANCE_LEADER)))
          .a(
            getGetLeaderCountMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.Code,
                stock.Stock.BlockLeaderCount>(
                  this, METHODID_GET_LEADER_COUNT)))
          .a(
            getGetIncrLeaderListMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.CodeType,
                stock.Stock.IncrLeaderRespList>(
                  this, METHODID_GET_INCR_LEADER_LIST)))
          .a(
            getGetMoneyLeaderListMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.CodeType,
                stock.Stock.MoneyLeaderRespList>(
                  this, METHODID_GET_MONEY_LEADER_LIST)))
          .a(
            getGetFinaceLeaderListMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.CodeType,
                stock.Stock.FinaceLeaderRespList>(
                  this, METHODID_GET_FINACE_LEADER_LIST)))
          .a(
            getGetIncrLeaderListByPageMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.IncrCodeType,
                stock.Stock.IncrLeaderRespList>(
                  this, METHODID_GET_INCR_LEADER_LIST_BY_PAGE)))
          .a(
            getGetMoneyLeaderListByPageMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.MoneyCodeType,
                stock.Stock.MoneyLeaderRespList>(
                  this, METHODID_GET_MONEY_LEADER_LIST_BY_PAGE)))
          .a(
            getGetFinaceLeaderListByPageMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.FinanceCodeType,
                stock.Stock.FinaceLeaderRespList>(
                  this, METHODID_GET_FINACE_LEADER_LIST_BY_PAGE)))
          .a(
            getGetIncrLeaderMergeListMethod(),
            h_2.e(
              new MethodHandlers<
                stock.Stock.MergeCodeType,
                stock.Stock.IncrLeaderRespList>(
                  this, METHODID_GET_INCR_LEADER_MERGE_LIST)))
          .c();
    }
  }

  /**
   * The async stub returns nothing from each call; results arrive only through the observer passed
   * in. Its constructors are private, so instances come only from newStub or build.
   */
  public static final class LeaderReadStub extends pb.a_2<LeaderReadStub> {
    private LeaderReadStub(g_2 channel) {
      super(channel);
    }

    private LeaderReadStub(g_2 channel,
        f_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new stub for the given channel and options. The current stub keeps its own options
     * unchanged.
     */
    @java.lang.Override
    public LeaderReadStub build(g_2 channel,
        f_2 callOptions) {
      return new LeaderReadStub(channel, callOptions);
    }

    /**
     * Channel and options are read at call time, so a stub made by build uses its own options.
     */
    public void getIncrLeader(stock.Stock.Code request,
        i_2<stock.Stock.IncrLeaderList> responseObserver) {
      d_2.e(
          getChannel().k(getGetIncrLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMoneyLeader(stock.Stock.Code request,
        i_2<stock.Stock.MoneyLeaderList> responseObserver) {
      d_2.e(
          getChannel().k(getGetMoneyLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getFinanceLeader(stock.Stock.Code request,
        i_2<stock.Stock.FinanceLeaderList> responseObserver) {
      d_2.e(
          getChannel().k(getGetFinanceLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getLeaderCount(stock.Stock.Code request,
        i_2<stock.Stock.BlockLeaderCount> responseObserver) {
      d_2.e(
          getChannel().k(getGetLeaderCountMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrLeaderList(stock.Stock.CodeType request,
        i_2<stock.Stock.IncrLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetIncrLeaderListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMoneyLeaderList(stock.Stock.CodeType request,
        i_2<stock.Stock.MoneyLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetMoneyLeaderListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getFinaceLeaderList(stock.Stock.CodeType request,
        i_2<stock.Stock.FinaceLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetFinaceLeaderListMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrLeaderListByPage(stock.Stock.IncrCodeType request,
        i_2<stock.Stock.IncrLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetIncrLeaderListByPageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getMoneyLeaderListByPage(stock.Stock.MoneyCodeType request,
        i_2<stock.Stock.MoneyLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetMoneyLeaderListByPageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getFinaceLeaderListByPage(stock.Stock.FinanceCodeType request,
        i_2<stock.Stock.FinaceLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetFinaceLeaderListByPageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getIncrLeaderMergeList(stock.Stock.MergeCodeType request,
        i_2<stock.Stock.IncrLeaderRespList> responseObserver) {
      d_2.e(
          getChannel().k(getGetIncrLeaderMergeListMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Each call returns the response object directly instead of using an observer.
   */
  public static final class LeaderReadBlockingStub extends pb.a_2<LeaderReadBlockingStub> {
    private LeaderReadBlockingStub(g_2 channel) {
      super(channel);
    }

    private LeaderReadBlockingStub(g_2 channel,
        f_2 callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public LeaderReadBlockingStub build(g_2 channel,
        f_2 callOptions) {
      return new LeaderReadBlockingStub(channel, callOptions);
    }

    /**
     * Every blocking call passes the channel, this call's f1_2, the current options and the
     * request to d_2.j. The same shape repeats below.
     */
    public stock.Stock.IncrLeaderList getIncrLeader(stock.Stock.Code request) {
      return d_2.j(
          getChannel(), getGetIncrLeaderMethod(), getCallOptions(), request);
    }

    public stock.Stock.MoneyLeaderList getMoneyLeader(stock.Stock.Code request) {
      return d_2.j(
          getChannel(), getGetMoneyLeaderMethod(), getCallOptions(), request);
    }

    public stock.Stock.FinanceLeaderList getFinanceLeader(stock.Stock.Code request) {
      return d_2.j(
          getChannel(), getGetFinanceLeaderMethod(), getCallOptions(), request);
    }

    public stock.Stock.BlockLeaderCount getLeaderCount(stock.Stock.Code request) {
      return d_2.j(
          getChannel(), getGetLeaderCountMethod(), getCallOptions(), request);
    }

    public stock.Stock.IncrLeaderRespList getIncrLeaderList(stock.Stock.CodeType request) {
      return d_2.j(
          getChannel(), getGetIncrLeaderListMethod(), getCallOptions(), request);
    }

    public stock.Stock.MoneyLeaderRespList getMoneyLeaderList(stock.Stock.CodeType request) {
      return d_2.j(
          getChannel(), getGetMoneyLeaderListMethod(), getCallOptions(), request);
    }

    public stock.Stock.FinaceLeaderRespList getFinaceLeaderList(stock.Stock.CodeType request) {
      return d_2.j(
          getChannel(), getGetFinaceLeaderListMethod(), getCallOptions(), request);
    }

    public stock.Stock.IncrLeaderRespList getIncrLeaderListByPage(stock.Stock.IncrCodeType request) {
      return d_2.j(
          getChannel(), getGetIncrLeaderListByPageMethod(), getCallOptions(), request);
    }

    public stock.Stock.MoneyLeaderRespList getMoneyLeaderListByPage(stock.Stock.MoneyCodeType request) {
      return d_2.j(
          getChannel(), getGetMoneyLeaderListByPageMethod(), getCallOptions(), request);
    }

    public stock.Stock.FinaceLeaderRespList getFinaceLeaderListByPage(stock.Stock.FinanceCodeType request) {
      return d_2.j(
          getChannel(), getGetFinaceLeaderListByPageMethod(), getCallOptions(), request);
    }

    public stock.Stock.IncrLeaderRespList getIncrLeaderMergeList(stock.Stock.MergeCodeType request) {
      return d_2.j(
          getChannel(), getGetIncrLeaderMergeListMethod(), getCallOptions(), request);
    }
  }

  /**
   * Each call returns a ListenableFuture for the response. The request is sent once the call is
   * made, not when the future is read.
   */
  public static final class LeaderReadFutureStub extends pb.a_2<LeaderReadFutureStub> {
    private LeaderReadFutureStub(g_2 channel) {
      super(channel);
    }

    private LeaderReadFutureStub(g_2 channel,
        f_2 callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public LeaderReadFutureStub build(g_2 channel,
        f_2 callOptions) {
      return new LeaderReadFutureStub(channel, callOptions);
    }

    /**
     * Each call opens a fresh call on the channel with this stub's options.
     */
    public ListenableFuture<stock.Stock.IncrLeaderList> getIncrLeader(
        stock.Stock.Code request) {
      return d_2.m(
          getChannel().k(getGetIncrLeaderMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.MoneyLeaderList> getMoneyLeader(
        stock.Stock.Code request) {
      return d_2.m(
          getChannel().k(getGetMoneyLeaderMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.FinanceLeaderList> getFinanceLeader(
        stock.Stock.Code request) {
      return d_2.m(
          getChannel().k(getGetFinanceLeaderMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.BlockLeaderCount> getLeaderCount(
        stock.Stock.Code request) {
      return d_2.m(
          getChannel().k(getGetLeaderCountMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.IncrLeaderRespList> getIncrLeaderList(
        stock.Stock.CodeType request) {
      return d_2.m(
          getChannel().k(getGetIncrLeaderListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.MoneyLeaderRespList> getMoneyLeaderList(
        stock.Stock.CodeType request) {
      return d_2.m(
          getChannel().k(getGetMoneyLeaderListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.FinaceLeaderRespList> getFinaceLeaderList(
        stock.Stock.CodeType request) {
      return d_2.m(
          getChannel().k(getGetFinaceLeaderListMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.IncrLeaderRespList> getIncrLeaderListByPage(
        stock.Stock.IncrCodeType request) {
      return d_2.m(
          getChannel().k(getGetIncrLeaderListByPageMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.MoneyLeaderRespList> getMoneyLeaderListByPage(
        stock.Stock.MoneyCodeType request) {
      return d_2.m(
          getChannel().k(getGetMoneyLeaderListByPageMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.FinaceLeaderRespList> getFinaceLeaderListByPage(
        stock.Stock.FinanceCodeType request) {
      return d_2.m(
          getChannel().k(getGetFinaceLeaderListByPageMethod(), getCallOptions()), request);
    }

    public ListenableFuture<stock.Stock.IncrLeaderRespList> getIncrLeaderMergeList(
        stock.Stock.MergeCodeType request) {
      return d_2.m(
          getChannel().k(getGetIncrLeaderMergeListMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids link bindService to the switch in MethodHandlers.invoke. They need only be distinct;
   * a duplicate value would stop the switch from compiling.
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
   * Eleven calls take ids 0 through 10. A new call would take 11 and needs a matching case below.
   */
  private static final int METHODID_GET_INCR_LEADER_MERGE_LIST = 10;

  // Routes incoming server calls to the service implementation by method id.
  public static final class MethodHandlers<Req, Resp> implements
      h_2.h_3<Req, Resp>,
      h_2.e_2<Req, Resp>,
      h_2.b_2<Req, Resp>,
      h_2.a_2<Req, Resp> {
    /**
     * The handler keeps this reference for its whole life; every call it routes goes to this one
     * implementation.
     */
    private final LeaderReadImplBase serviceImpl;
    private final int methodId;

    /**
     * Neither argument is checked. A null serviceImpl fails with a NullPointerException on the
     * first invoke, not here.
     */
    public MethodHandlers(LeaderReadImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Dispatches a unary call. The unchecked casts hold only because bindService pairs each id
     * with the getter whose request and response types match the case.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, i_2<Resp> responseObserver) {
      // Each case must cast to the request and response types of the getter that bindService
      // paired with that id. A mismatch fails with a ClassCastException at call time.
      switch (methodId) {
        case METHODID_GET_INCR_LEADER:
          serviceImpl.getIncrLeader((stock.Stock.Code) request,
              (i_2<stock.Stock.IncrLeaderList>) responseObserver);
          break;
        case METHODID_GET_MONEY_LEADER:
          serviceImpl.getMoneyLeader((stock.Stock.Code) request,
              (i_2<stock.Stock.MoneyLeaderList>) responseObserver);
          break;
        case METHODID_GET_FINANCE_LEADER:
          serviceImpl.getFinanceLeader((stock.Stock.Code) request,
              (i_2<stock.Stock.FinanceLeaderList>) responseObserver);
          break;
        case METHODID_GET_LEADER_COUNT:
          serviceImpl.getLeaderCount((stock.Stock.Code) request,
              (i_2<stock.Stock.BlockLeaderCount>) responseObserver);
          break;
        case METHODID_GET_INCR_LEADER_LIST:
          serviceImpl.getIncrLeaderList((stock.Stock.CodeType) request,
              (i_2<stock.Stock.IncrLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_MONEY_LEADER_LIST:
          serviceImpl.getMoneyLeaderList((stock.Stock.CodeType) request,
              (i_2<stock.Stock.MoneyLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_FINACE_LEADER_LIST:
          serviceImpl.getFinaceLeaderList((stock.Stock.CodeType) request,
              (i_2<stock.Stock.FinaceLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_INCR_LEADER_LIST_BY_PAGE:
          serviceImpl.getIncrLeaderListByPage((stock.Stock.IncrCodeType) request,
              (i_2<stock.Stock.IncrLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_MONEY_LEADER_LIST_BY_PAGE:
          serviceImpl.getMoneyLeaderListByPage((stock.Stock.MoneyCodeType) request,
              (i_2<stock.Stock.MoneyLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_FINACE_LEADER_LIST_BY_PAGE:
          serviceImpl.getFinaceLeaderListByPage((stock.Stock.FinanceCodeType) request,
              (i_2<stock.Stock.FinaceLeaderRespList>) responseObserver);
          break;
        case METHODID_GET_INCR_LEADER_MERGE_LIST:
          serviceImpl.getIncrLeaderMergeList((stock.Stock.MergeCodeType) request,
              (i_2<stock.Stock.IncrLeaderRespList>) responseObserver);
          break;
        // An id with no case, for example 11 before a case is added, ends here with an
        // AssertionError.
        default:
          throw new AssertionError();
      }
    }

    // No streaming methods exist on this service.
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public i_2<Req> invoke(
        i_2<Resp> responseObserver) {
      // The switch has only a default, so any call into this overload throws an AssertionError,
      // whatever the methodId.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * This field starts null and is set at most once, under the same class lock the getters use.
   */
  private static volatile c2_2 serviceDescriptor;

  /**
   * Builds the service description once, from all eleven getters, and returns that same object
   * afterwards.
   */
  public static c2_2 getServiceDescriptor() {
    c2_2 result = serviceDescriptor;
    if (result == null) {
      // The getters called inside take this same monitor again. Java monitors are reentrant, so
      // the thread that already holds it does not block.
      synchronized (LeaderReadGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // All eleven calls must be listed here. A call left out would be missing from the
          // service that bindService builds.
          serviceDescriptor = result = c2_2.d(SERVICE_NAME)
              .f(getGetIncrLeaderMethod())
              .f(getGetMoneyLeaderMethod())
              .f(getGetFinanceLeaderMethod())
              .f(getGetLeaderCountMethod())
              .f(getGetIncrLeaderListMethod())
              .f(getGetMoneyLeaderListMethod())
              .f(getGetFinaceLeaderListMethod())
              .f(getGetIncrLeaderListByPageMethod())
              .f(getGetMoneyLeaderListByPageMethod())
              .f(getGetFinaceLeaderListByPageMethod())
              .f(getGetIncrLeaderMergeListMethod())
              .g();
        }
      }
    }
    // Returns the local copy so the field is read only once on the fast path.
    return result;
  }
}
