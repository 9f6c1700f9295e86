package logging;

public interface Logger {

    /**
     * warn级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @return 写入的字节数
     */
    int warn(String tag, String msg);

    /**
     * warn级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @param tr  异常堆栈
     * @return 写入的字节数
     */
    int warn(String tag, String msg, Throwable tr);

    /**
     * error级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @return 写入的字节数
     */
    int error(String tag, String msg);

    /**
     * verbose级别日志
     *
     * @param tag 日志tag
     * @param msg 日志
     * @return 写入的字节数
     */
    int verbose(String tag, String msg);

    /**
     * error级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @param tr  异常堆栈
     * @return 写入的字节数
     */
    int error(String tag, String msg, Throwable tr);

    /**
     * verbose级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @param tr  异常堆栈
     * @return 写入的字节数
     */
    int verbose(String tag, String msg, Throwable tr);

    /**
     * debug级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @return 写入的字节数
     */
    int debug(String tag, String msg);

    /**
     * debug级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @param tr  异常堆栈
     * @return 写入的字节数
     */
    int debug(String tag, String msg, Throwable tr);

    /**
     * info级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @return 写入的字节数
     */
    int info(String tag, String msg);

    /**
     * info级别日志
     *
     * @param tag 日志tag
     * @param msg 日志内容
     * @param tr  异常堆栈
     * @return 写入的字节数
     */
    int info(String tag, String msg, Throwable tr);

}
