/*
 * Thread-pool toolkit for presenters. Five static executors (cpu, io, single, cached and
 * scheduled) are created lazily on first use under one lock and shared by every instance, while
 * each instance keeps its own list of futures that it may cancel. Tasks enter through the execute
 * and submit helpers. The delayed variants wait through ThreadUtils before enqueueing, and the
 * postToMain helpers forward to ThreadUtils. shutdownPools stops all five pools for the whole
 * process.
 */
package com.dalnotra.easyuse.base;

import com.dalnotra.easyuse.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description：Presenter封装一层, 提供各类线程池及任务提交
 */

public abstract class BasePresenter implements Cancelable{

    private static final String TAG = "BuiPresenter";
    private static final boolean DEBUG = true;

    /**
     * Io threads run at normal priority and are named ioWorkThread<pool>-thread-<n>.
     */
    static class IoThreadFactory extends NamedThreadFactory {
        public IoThreadFactory() {
            super("ioWorkThread");
        }

        @Override
        protected int priority() {
            return Thread.NORM_PRIORITY;
        }
    }

    static class CpuThreadFactory extends NamedThreadFactory{
        public CpuThreadFactory() {
            super("cpuWorkThread");
        }

        @Override
        protected int priority() {
            // This evaluates to 3, below the normal priority of 5 that io threads get.
            return Thread.MIN_PRIORITY + 2;
        }
    }

    static class NormalThreadFactory extends NamedThreadFactory{
        public NormalThreadFactory() {
            super("normalThread");
        }

        @Override
        protected int priority() {
            return Thread.NORM_PRIORITY;
        }
    }

    /**
     * Description：自定义的线程工厂，为了在log中分别相应的线程
     */
    static abstract class NamedThreadFactory implements ThreadFactory {

        /**
         * Static, so the pool number counts factories across all subclasses. For example, if the
         * io factory is built first and the cpu factory second, names start with
         * ioWorkThread1-thread- and cpuWorkThread2-thread-.
         */
        protected static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        protected final ThreadGroup group;
        protected final AtomicInteger threadNumber = new AtomicInteger(1);
        protected String namePrefix;

        public NamedThreadFactory(String name) {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ?
                        securityManager.getThreadGroup() :
                        Thread.currentThread().getThreadGroup();
            namePrefix = name + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the platform default in place.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset to fixed values no matter which thread first submits work.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            int priority = priority();
            if (t.getPriority() != priority) {
                t.setPriority(priority);
            }
            return t;
        }

        protected abstract int priority();
    }


    /* 普通异步处理线程 */
    private static final int KEEP_ALIVE_SECONDS = 60;
    //核心线程数
    private static final int IO_CORE_POOL_SIZE=2;
    //最大线程数
    private static final int IO_MAX_POOL_SIZE=5;
    //等待队列容量
    private static final int IO_QUEUE_CAPACITY=200;
    /* 普通异步处理线程 */

    /* 计算处理cpu计算线程 */
    //cpu个数
    private static final int CPU_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    //最大线程数
    private static final int MAX_CPU_POOL_SIZE = CPU_POOL_SIZE * 2;
    //等待队列容量
    private static final int CPU_QUEUE_CAPACITY = MAX_CPU_POOL_SIZE*10;

    /**
     * One monitor guards the lazy creation of all five pools, so creating one pool briefly blocks
     * creating any other.
     */
    private static Object LOCK = new Object();
    //计算运算线程池
    private static ExecutorService cpuPool = null;
    //单线程池
    private static ExecutorService singlePool = null;
    //io线程池
    private static ExecutorService ioPool = null;
    //缓存线程池
    private static ExecutorService cachedPool = null;
    //定时任务线程池
    private static ScheduledExecutorService scheduledPool = null;

    /**
     * Per instance. Only futures submitted with weakRelay true are added, and cancelAll drains the
     * list. Copy-on-write lets cancelAll iterate while other threads add.
     */
    private List<Future> pendingFutures = new CopyOnWriteArrayList<>();

    public static ThreadPoolExecutor createCpuPool() {
        // Sizes scale with the core count. With 8 processors the pool keeps 9 core threads, grows
        // to 18 and queues up to 180 tasks; once all 18 are busy and the queue is full,
        // DiscardOldestPolicy drops the oldest queued task to admit the new one. Each call builds
        // a new pool and factory, separate from the shared cpuPool.
        return new ThreadPoolExecutor(CPU_POOL_SIZE, MAX_CPU_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS
                , new ArrayBlockingQueue<Runnable>(CPU_QUEUE_CAPACITY)
                ,new CpuThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static void cancelFuture(Future<?> future) {
        try {
            // cancel(true) interrupts a running task. Finished futures are skipped, and any
            // exception from cancel is ignored.
            if (future != null && !future.isDone()) {
                future.cancel(true);
            }
        } catch (Exception ignored) {
        }
    }

    //关闭线程池
    public static void shutdownPools(){
        // The fields are not reset, so the ensure methods build no replacements. Later tasks for
        // the cpu and io pools are discarded by DiscardOldestPolicy, and the other pools throw
        // RejectedExecutionException. Tasks already queued in the non-scheduled pools still run.
        if (cpuPool != null && !cpuPool.isShutdown()){
            cpuPool.shutdown();
        }

        if (singlePool != null && !singlePool.isShutdown()){
            singlePool.shutdown();
        }

        if (ioPool != null && !ioPool.isShutdown()){
            ioPool.shutdown();
        }

        if (cachedPool != null && !cachedPool.isShutdown()){
            cachedPool.shutdown();
        }

        // Shutting down also cancels the periodic tasks of scheduleAtRate and scheduleWithDelay.
        if (scheduledPool != null && !scheduledPool.isShutdown()){
            scheduledPool.shutdown();
        }
    }

    //定时任务线程池
    private static void ensureScheduledPool() {
        // The outer test skips the lock once the pool exists. The inner test stops two racing
        // callers from each creating a pool.
        if (scheduledPool == null) {
            synchronized (LOCK) {
                if (scheduledPool == null) {
                    scheduledPool = Executors.newScheduledThreadPool(CPU_POOL_SIZE);
                }
            }
        }
    }

    //缓存线程池
    private static void ensureCachedPool(){
        if (cachedPool == null){
            synchronized (LOCK){
                if (cachedPool == null){
                    cachedPool = Executors.newCachedThreadPool();
                }
            }
        }
    }

    //io密集型线程池
    private static void ensureIoPool() {
        if (ioPool == null) {
            synchronized (LOCK) {
                if (ioPool == null) {
                    // Only 2 threads run until 200 tasks are waiting. Threads 3 to 5 are added
                    // only after that, and once all 5 are busy with 200 queued, each new task
                    // drops the oldest queued one.
                    ioPool = new ThreadPoolExecutor(IO_CORE_POOL_SIZE, IO_MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS
                            ,new LinkedBlockingQueue<Runnable>(IO_QUEUE_CAPACITY)
                            ,new IoThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
    }

    //单线程池
    private static void ensureSinglePool() {
        if (singlePool == null) {
            synchronized (LOCK) {
                if (singlePool == null) {
                    singlePool = Executors.newSingleThreadExecutor();
                }
            }
        }
    }

    //CPU密集型线程池
    private static void ensureCpuPool() {
        if (cpuPool == null) {
            synchronized (LOCK) {
                if (cpuPool == null) {
                    cpuPool = createCpuPool();
                }
            }
        }
    }

    public static ExecutorService cpuPool(){
        ensureCpuPool();
        return cpuPool;
    }

    public static ExecutorService singlePool(){
        ensureSinglePool();
        return singlePool;
    }

    public static ExecutorService ioPool(){
        ensureIoPool();
        return ioPool;
    }

    public static ExecutorService cachedPool(){
        ensureCachedPool();
        return cachedPool;
    }

    public static ScheduledExecutorService scheduledPool(){
        ensureScheduledPool();
        return scheduledPool;
    }

    /**
     * 定时任务
     * @param command 定时任务
     * @param period 间隔时间
     * @return
     */
    protected Future scheduleAtRate(Runnable command, long period){
        // The initial delay is 0, so the first run is immediate, and later runs start every period
        // ms without overlapping. A period of zero or less makes the executor throw
        // IllegalArgumentException.
        return scheduledPool().scheduleAtFixedRate(command,0,period,TimeUnit.MILLISECONDS);
    }

    protected Future scheduleWithDelay(Runnable command, long callLastTimeAddPeriod){
        // Unlike scheduleAtRate, the wait of callLastTimeAddPeriod ms is counted from the end of
        // each run.
        return scheduledPool().scheduleWithFixedDelay(command,0,callLastTimeAddPeriod,
                TimeUnit.MILLISECONDS);
    }

    protected void executeIo(Runnable runnable) {
        ensureIoPool();
        ioPool.execute(runnable);
    }

    protected Future<?> submitIo(Runnable runnable){
        ensureIoPool();
        return ioPool.submit(runnable);
    }

    protected void executeCached(Runnable runnable){
        ensureCachedPool();
        cachedPool().execute(runnable);
    }

    protected void executeSingle(Runnable runnable) {
        ensureSinglePool();
        // The single pool runs tasks one at a time in submission order, so tasks sent here are
        // serialized with the submitSingle ones.
        singlePool.execute(runnable);
    }

    /**
     * 单线程的延时运行
     * @param target Runnable
     * @param delayMiles milliseconds
     */
    protected void postSingleDelayed(final Runnable target, long delayMiles) {
        // target enters the single pool queue only after the delay, so its place in that order is
        // fixed then, not at call time.
        ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                executeSingle(target);
            }
        }, delayMiles);
    }

    protected Future<?> submitSingle(Runnable runnable) {
        return submitSingle(runnable, false);
    }

    protected Future<?> submitSingle(Runnable runnable, boolean weakRelay) {
        ensureSinglePool();
        Future<?> future = singlePool.submit(runnable);
        // cancelAll cancels only tracked futures; the caller must cancel untracked ones.
        if (weakRelay) {
            pendingFutures.add(future);
        }
        return future;
    }

    protected Future<?> submitSingle(Callable<?> runnable) {
        ensureSinglePool();
        return singlePool.submit(runnable);
    }

    protected void executeCpu(Runnable runnable) {
        ensureCpuPool();
        cpuPool.execute(runnable);
    }

    /**
     * 多线程的延时运行
     * @param target Runnable
     * @param delayMiles milliseconds
     */
    protected void postCpuDelayed(final Runnable target, long delayMiles) {
        // Same hand-off as postSingleDelayed, but into the cpu pool, where delayed tasks may run
        // in parallel.
        ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                executeCpu(target);
            }
        }, delayMiles);
    }

    /**
     * 同步主方法
     * @param r
     */
    public void postToMain(Runnable r){
        ThreadUtils.runOnMain(r);
    }

    /**
     * 同步主方法
     * @param r
     */
    public void postToMainDelayed(Runnable r, long delayMillis){
        ThreadUtils.runOnMainDelayed(r, delayMillis);
    }

    /**
     * 同步主方法 插入队列的前面
     * @param r
     */
    public void postToMainFront(Runnable r){
        ThreadUtils.runOnMainFront(r);
    }

    protected Future<?> submitCpu(Runnable runnable) {
        return submitCpu(runnable, false);
    }

    protected Future<?> submitCpu(Runnable runnable, boolean weakRelay) {
        ensureCpuPool();
        Future<?> future = cpuPool.submit(runnable);
        if (weakRelay) {
            pendingFutures.add(future);
        }
        return future;
    }

    protected <V> Future<V> submitCpu(Callable<V> runnable) {
        ensureCpuPool();
        return cpuPool.submit(runnable);
    }

    @Override
    public void cancelAll() {
        if (pendingFutures.size() > 0) {
            for (Future future : pendingFutures) {
                cancelFuture(future);
            }
            pendingFutures.clear();
        }
    }
}
