package cn.veltelio.common.domain;

import cn.veltelio.common.util.SharedPrefHelper;

/**
 * The deep-link attribution sent with a tracking batch, read from the stored mLink values when
 * the batch is built.
 */
public class BatchInfo {
    public String mlinkAk;
    public String mlinkK;
    public String mlinkChannel;

    /**
     * Each value is read once here. A later change to the stored mLink values does not reach a
     * batch that is already built.
     */
    public BatchInfo() {
        mlinkAk = SharedPrefHelper.getInstance().getMLinkAk();
        mlinkK = SharedPrefHelper.getInstance().getMLinkK();
        mlinkChannel = SharedPrefHelper.getInstance().getMLinkChannel();
    }
}
