/*
 * Turns one entry of the business list into a resource that can be prepared. fill copies its
 * fields. prepare downloads resUrl into the original directory, unzips or copies it into the
 * process directory, checks it with initPack, then records the version. restore lets a later run
 * reuse that result when the recorded version matches. status moves from UNKNOWN to LOADING, then
 * to READY or ERROR, and listener callbacks report each outcome. While downloading, the pack is
 * registered with ResourceManager's monitor service, and withdrawing that watch aborts the
 * transfer.
 */
package com.talnedor.opensdk.download.model;

import android.util.Log;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.opensdk.cons.DynamicBizShowState;
import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.download.process.ResourceMonitorService;
import com.talnedor.opensdk.manager.OpenEnvManager;
import com.talnedor.opensdk.util.UmsFileUtils;
import com.talnedor.opensdk.util.UmsLog;
import com.talnedor.opensdk.util.UmsStringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源包：由业务列表中的一项生成，准备时下载资源文件到原始目录，再解压（或复制）到处理目录。
 * 目录为 files/opensdk/工作空间/编码/{original,process}，同目录下的 version 文件记录已准备的版本。
 */
public abstract class BasePack extends AbsPack {
    private static final int BUFFER_SIZE = 8192;

    private String params;
    private String openUrl;
    private String tip;
    private String category;
    private int sort;
    private DynamicResourceWorkspace resourceWorkspace;
    /**
     * Volatile because getStatus is not synchronized and may read it while prepare changes it
     * under the lock.
     */
    private volatile DynamicBizShowState status = DynamicBizShowState.UNKNOWN;
    /**
     * Null until set; getExtraOptions never returns null.
     */
    private Map<String, Object> extraOptions;
    private boolean homeService;

    /**
     * 由业务列表中的一项填充
     */
    void fill(JSONObject item, DynamicResourceWorkspace space) {
        this.code = item.getString("code");
        this.name = item.getString("name");
        this.type = item.getString("type");
        this.version = item.getString("version");
        this.resUrl = item.getString("resUrl");
        Object itemParams = item.get("params");
        // params may arrive as a JSON object, which is stored as its JSON text, or already as a
        // string.
        this.params = itemParams instanceof JSONObject ? ((JSONObject) itemParams).toJSONString() : (String) itemParams;
        this.openUrl = item.getString("openUrl");
        this.tip = item.getString("tip");
        this.category = item.getString("category");
        // getIntValue gives 0 when sort is absent.
        this.sort = item.getIntValue("sort");
        this.resourceWorkspace = space;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getTip() {
        return tip;
    }

    public String getCategory() {
        return category;
    }

    public int getSort() {
        return sort;
    }

    /**
     * 打开时附加的参数，未设置时为空表
     */
    public Map<String, Object> getExtraOptions() {
        // When unset, a fresh empty map is returned on each call, so entries put into it are not
        // kept.
        return extraOptions != null ? extraOptions : new HashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    public void setExtraOptions(Map extraOptions) {
        this.extraOptions = extraOptions;
    }

    public boolean isHomeService() {
        return homeService;
    }

    /**
     * 首页内嵌的业务：准备好后不打开新页面，由首页渲染
     */
    public void setHomeService(boolean homeService) {
        this.homeService = homeService;
    }

    public DynamicResourceWorkspace getResourceWorkspace() {
        return resourceWorkspace;
    }

    public String getStatus() {
        return status.toString();
    }

    private String getResRootPath() {
        // Needs OpenEnvManager to hold a context and fill to have set the workspace.
        return OpenEnvManager.getContext().getFilesDir() + File.separator + "opensdk" + File.separator
                + resourceWorkspace.getValue() + File.separator + code;
    }

    public String getResOriginalPath() {
        return getResRootPath() + File.separator + "original";
    }

    public String getResOriginalFileName() {
        // Drops any query and keeps the last path segment; for example, /a/b.zip?v=2 gives b.zip.
        // An empty resUrl, or one ending in a slash, falls back to res.
        String path = UmsStringUtils.isEmpty(resUrl) ? "" : resUrl.split("\\?")[0];
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        return UmsStringUtils.isEmpty(fileName) ? "res" : fileName;
    }

    public String getResProcessPath() {
        return getResRootPath() + File.separator + "process";
    }

    private File getVersionFile() {
        return new File(getResRootPath(), "version");
    }

    /**
     * 从磁盘恢复已准备的资源（版本一致且能初始化）
     */
    public boolean restore() {
        try {
            File versionFile = getVersionFile();
            String prepared = UmsFileUtils.readFile2String(versionFile.getPath());
            // String.valueOf matches how writeVersion stores the version, so even a null version
            // compares as the same text. initPack must also pass for the files to count as ready.
            if (prepared != null && prepared.equals(String.valueOf(version)) && initPack()) {
                status = DynamicBizShowState.READY;
                return true;
            }
        } catch (Exception e) {
            // A read or init failure here just means there is nothing to restore, and prepare then
            // starts from scratch.
            log(Log.WARN, "恢复资源包失败:" + code, e);
        }
        return false;
    }

    /**
     * 准备资源包：已准备且不强制时直接完成，否则下载、解压并初始化。同一资源包的准备依次进行
     *
     * @param force 是否强制重新下载
     */
    public synchronized void prepare(ResourceManagerListener listener, boolean force) throws Exception {
        // prepare is synchronized on the pack, so a second caller waits and then returns here if
        // the first one reached READY.
        if (!force && status == DynamicBizShowState.READY) {
            listener.onUpdated(this);
            return;
        }
        // Reuses files left by an earlier run when their version matches, skipping the download.
        if (!force && restore()) {
            listener.onUpdated(this);
            return;
        }
        status = DynamicBizShowState.LOADING;
        ResourceMonitorService monitor = ResourceManager.getInstance().getResourceMonitorService();
        try {
            // The pack is registered before downloading so that download can check, chunk by
            // chunk, whether the watch was withdrawn.
            monitor.watch(this);
            // Wiping the whole root first also deletes the version file, so a preparation
            // interrupted partway can never be restored as ready.
            UmsFileUtils.removeAllFile(getResRootPath());
            File processDir = new File(getResProcessPath());
            processDir.mkdirs();
            // With no resUrl nothing is fetched, and the empty process directory alone satisfies
            // the base initPack.
            if (!UmsStringUtils.isEmpty(resUrl)) {
                File original = new File(getResOriginalPath(), getResOriginalFileName());
                download(original, monitor, listener);
                unpack(original, processDir);
            }
            if (!initPack()) {
                onError("资源包初始化失败:" + code, null, listener);
                return;
            }
            // The version is written only after initPack succeeds, which is what restore relies
            // on.
            writeVersion();
            // The watch is dropped on success and, through onError, on failure, so the monitor
            // stops tracking the pack either way.
            stopResourceMonitorWatch();
            status = DynamicBizShowState.READY;
            listener.onUpdated(this);
        } catch (Exception e) {
            // Any download, unpack or init exception ends in ERROR, and the listener is told.
            onError("资源包准备失败:" + code, e, listener);
        }
    }

    private void download(File target, ResourceMonitorService monitor, ResourceManagerListener listener) throws IOException {
        // A relative resUrl is resolved against the app's base URL.
        String url = URLUtil.isNetworkUrl(resUrl) ? resUrl : NetApi.BaseUrl.BASE_URL + resUrl;
        target.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits 12 s to connect and 30 s between reads.
        conn.setConnectTimeout(12000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            // This is -1 when the server sends no length, and progress is then not reported.
            long total = conn.getContentLength();
            long done = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    // Checked for each chunk. If the monitor stopped watching this pack, the
                    // transfer aborts with an IOException that prepare turns into an error.
                    if (!monitor.isWatching(this)) {
                        throw new IOException("下载已停止:" + code);
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent of bytes received so far; for example, 50000 of 200000 gives 25.
                        listener.onProgress(this, name, (int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * zip 包解压到处理目录，其它文件原样复制过去
     */
    private void unpack(File original, File processDir) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        // Any file not named .zip, in any letter case, is copied under its own name.
        if (!original.getName().toLowerCase().endsWith(".zip")) {
            copy(new FileInputStream(original), new File(processDir, original.getName()), buf);
            return;
        }
        ZipInputStream zip = new ZipInputStream(new FileInputStream(original));
        try {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(processDir, entry.getName());
                // Rejects an entry whose resolved path lies outside the process directory, such as
                // ../x, before anything is written for it.
                if (!file.getCanonicalPath().startsWith(processDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("条目路径超出处理目录:" + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Entries may come without their directory entries, so parent directories are
                    // created here.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        for (int n = zip.read(buf); n > 0; n = zip.read(buf)) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Closes both streams, including the input stream opened by the caller.
     */
    private static void copy(InputStream in, File target, byte[] buf) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void writeVersion() throws IOException {
        OutputStream out = new FileOutputStream(getVersionFile());
        try {
            // Written as UTF-8 text in the same String.valueOf form that restore compares.
            out.write(String.valueOf(version).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 初始化：处理目录存在即可，子类读取各自的文件
     */
    protected boolean initPack() throws Exception {
        // Subclasses override this to load their own files. Returning false makes prepare report
        // an error and leaves the version unwritten.
        return new File(getResProcessPath()).isDirectory();
    }

    public void stopResourceMonitorWatch() {
        ResourceManager.getInstance().getResourceMonitorService().unwatch(this);
    }

    public void onError(String infos, Exception e, ResourceManagerListener listener) throws Exception {
        log(Log.ERROR, infos, e);
        status = DynamicBizShowState.ERROR;
        stopResourceMonitorWatch();
        // Always reported as fatal, marking the pack as unusable.
        listener.onError(this, true, infos, e);
    }

    public void log(int priority, String msg, Exception e) {
        // Only ERROR and above go to the error log with the exception. Lower levels, such as the
        // WARN from restore, are logged as info with the exception text appended.
        if (priority >= Log.ERROR) {
            UmsLog.e(msg, e);
        } else {
            UmsLog.i(msg + (e != null ? ": " + e : ""));
        }
    }
}
