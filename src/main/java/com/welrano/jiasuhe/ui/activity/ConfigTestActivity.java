/*
 * Provides a diagnostic screen for checking a config download address: it shows a starting
 * address, a list of preset and imported addresses that fill the input field when tapped, and
 * buttons to save, test and import. Testing checks the trailing slash and the fetched decrypt key
 * on the main thread, then downloads Configs.mejf on a pool thread into the cache directory and
 * compares it with the copy in the documents directory, posting results back with runOnUiThread.
 * The list field is shared by the adapter and the import handler, which appends to it. Saved
 * addresses go to the CONFIG_URL preference that getConfigDownloadTestURL reads on the next
 * launch.
 */
package com.welrano.jiasuhe.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.adapter.ConfigTestAdapter;
import com.welrano.jiasuhe.apiplus.api.request.base.RequestParamFetcher;
import com.welrano.jiasuhe.apiplus.utils.TestConfig;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.HttpDownloader;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.ProxyUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.UIUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ConfigTestActivity extends AppCompatActivity {
    private EditText et_url;
    private ConfigTestAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing data for the adapter; it starts with the preset addresses and only grows, when a
     * file is imported in onActivityResult.
     */
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_test);
        TextView tv_2 = findViewById(R.id.tv_2);
        TextView tv_3 = findViewById(R.id.tv_3);
        TextView tv_4 = findViewById(R.id.tv_4);
        TextView tv_5 = findViewById(R.id.tv_5);
        TextView tv_6 = findViewById(R.id.tv_6);
        TextView tv_7 = findViewById(R.id.tv_7);
        TextView tv_8 = findViewById(R.id.tv_8);
        TextView tv_cle = findViewById(R.id.tv_cle);
        et_url = findViewById(R.id.et_url);

        Button but_1 = findViewById(R.id.but_1);
        Button but_2 = findViewById(R.id.but_2);
        Button but_3 = findViewById(R.id.but_3);

        LinearLayout ll_body = findViewById(R.id.ll_body);

        recyclerView = findViewById(R.id.recyclerView);
        list = new ArrayList<>();

        //预置地址
        list.add("http://203.0.113.10:80/download/android/clientA/Box/");
        list.add("http://203.0.113.10:8080/e/android_box/normal/");
        list.add("http://192.168.1.254:8090/android_box/test/");
        list.add("http://203.0.113.10:80/download/android/clientB/box/");

        tv_cle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空输入框
                et_url.setText("");
            }
        });

        // Must run after the presets are added, because it hands list to the adapter.
        initAdapter();

        // An empty result falls back to the address currently held by ConfigsManager, so the field
        // is blank only if that is empty too.
        String ConfigDownloadTestURL = getConfigDownloadTestURL();
        if (ConfigDownloadTestURL == null || ConfigDownloadTestURL.length() == 0) {
            ConfigDownloadTestURL = ConfigsManager.getInstance().getConfigDownloadUrl();
        }
        et_url.setText(ConfigDownloadTestURL);

        //保存
        but_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = et_url.getText().toString().trim();
                // Stored trimmed but without the trailing-slash check; on later launches
                // getConfigDownloadTestURL prefers this value over the file-based address unless
                // TestConfig.TestConfigsURL is set.
                SPUtils.putString("CONFIG_URL", url);
                UIUtility.showToast("保存成功");
            }
        });

        but_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the current field text; the trailing "/" matters because file names are
                // appended directly, e.g. ".../normal/" + "Configs.mejf".
                if (!et_url.getText().toString().trim().endsWith("/")) {
                    tv_2.setText("* 配置地址尾端没加斜杠/");
                    return;
                }

                //判断key是不是一致，如果不一致就是地址问题
                String key = RequestParamFetcher.get().fetchDecryptKey();
                
                if ("YOUR_DECRYPT_KEY".equals(key)) {
                    tv_8.setText("当前密钥：" + key + " 与配置相同");
                } else {
                    tv_8.setText("当前密钥：" + key + " 密钥获取失败，请检测地址");
                }

                //显示结果框
                ll_body.setVisibility(View.VISIBLE);

                //下载地址下的Configs.mejf文件并与本地比较
                ThreadHelper.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        //远程地址
                        String remoteUrl = et_url.getText().toString().trim() + "Configs.mejf";
                        //缓存目录
                        String cacheUrl = PathHelper.cacheDirectory() + "Configs.mejf";

                        // The empty host and port 0 mean no explicit proxy, which makes
                        // CheckProxyAndDownloadToFile fail at once when a system proxy is set,
                        // landing in this failure branch.
                        if (!CheckProxyAndDownloadToFile(remoteUrl, cacheUrl, "", 0)) {
                            // View updates must be posted to the main thread; each of the three
                            // branches leaves exactly one of tv_3, tv_4 and tv_7 visible.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_3.setText("* 文件下载失败，请检测网络及地址");
                                    tv_5.setVisibility(View.GONE);
                                    tv_6.setVisibility(View.GONE);
                                    tv_4.setVisibility(View.GONE);
                                    tv_7.setVisibility(View.GONE);
                                    tv_3.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }

                        String localUrl = PathHelper.documentsDirectory() + "Configs.mejf";
                        //判断远程文件是否与本地一致
                        boolean fileTheSame = FileHelper.isFileTheSame(cacheUrl, localUrl);
                        String md5_file1 = FileHelper.getMd5StringForFile(cacheUrl);
                        String md5_file2 = FileHelper.getMd5StringForFile(localUrl);

                        if (fileTheSame) {
                            //与本地相同
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_5.setText("哈希值：" + md5_file1);
                                    tv_6.setText("本地哈希值：" + md5_file2);
                                    tv_4.setText("* 和本地的哈希值相同。没下载，或者下载成功更新完成");
                                    tv_5.setVisibility(View.VISIBLE);
                                    tv_6.setVisibility(View.VISIBLE);
                                    tv_4.setVisibility(View.VISIBLE);
                                    tv_7.setVisibility(View.GONE);
                                    tv_3.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_5.setText("哈希值：" + md5_file1);
                                    tv_6.setText("本地哈希值：" + md5_file2);
                                    tv_7.setText("* 和本地的哈希值不相同，重新进入程序，并检查config配置的hash是否和game、service一致");
                                    tv_5.setVisibility(View.VISIBLE);
                                    tv_6.setVisibility(View.VISIBLE);
                                    tv_7.setVisibility(View.VISIBLE);
                                    tv_4.setVisibility(View.GONE);
                                    tv_3.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });

        but_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any MIME type is accepted; request code 1 is passed, but onActivityResult does
                // not check it.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*"); // 设置类型为任何类型的文件
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(Intent.createChooser(intent, "选择一个文件"), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so a cancelled pick is ignored.
        if (resultCode == -1) {
            try {
                StringBuilder stringBuilder = new StringBuilder();

                //获取文件数据
                Uri uri = data.getData();
                try (InputStream inputStream = getContentResolver().openInputStream(uri);
                     //缓冲流
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

                    String line;
                    // Lines are appended with no separator, so line breaks do not split entries
                    // and only semicolons do; for example "a/;b/" then "c/" on the next line
                    // yields "a/" and "b/c/".
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                }

                String s = stringBuilder.toString();
                // String.split drops trailing empty pieces, so a trailing semicolon adds no blank
                // entry; an empty file still gives one empty piece, while a file of only
                // semicolons gives none and skips the refresh.
                String[] split = s.split(";");
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        list.add(split[i]);
                    }
                    // Imported entries are appended to the same list after the presets and any
                    // earlier imports, and the whole list is handed to the adapter again.
                    adapter.setList(list);
                }
            } catch (Exception e) {
                // Reading errors are thrown before anything is appended, so a failed import leaves
                // list as it was.
                UIUtility.showToast("数据获取失败，请检查内容是否加;");
            }
        }
    }

    /**
     * 适配器
     */
    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new ConfigTestAdapter();
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        // With this set, the slide-in animation plays only the first time each item appears, not
        // when rows are rebound while scrolling.
        adapter.setAnimationFirstOnly(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Tapping an entry only fills the field; nothing is saved or tested until but_2 or
                // but_1 is pressed.
                String item = (String) baseQuickAdapter.getItem(i);
                et_url.setText(item);
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setList(list);
    }

    /**
     * Resolves the starting address by precedence: a non-empty TestConfig.TestConfigsURL wins,
     * otherwise the saved CONFIG_URL preference, otherwise the contents of a named file in
     * ConfigUtil's directory; the existence of a second named file then overrides all of these
     * with a fixed address. Returns an empty string when none applies and no override file exists.
     */
    private String getConfigDownloadTestURL() {
        String dir = ConfigUtil.getDir("");
        String configDownloadURL = "";
        File file = new File(dir, "239cf9144c43e1");
        if (file.exists()) {
            configDownloadURL = ConfigUtil.readFile(file);
        }

        //用户设置的地址
        String url = "";
        if (!TextUtils.isEmpty(SPUtils.getString("CONFIG_URL", ""))) {
            url = SPUtils.getString("CONFIG_URL", "");
        } else {
            //存储用户测试地址
            url = configDownloadURL;
        }

        String urlAddressString = "";
        if (!TextUtils.isEmpty(TestConfig.TestConfigsURL)) {
            urlAddressString = TestConfig.TestConfigsURL;
        } else {
            // 自定义配置服务器地址
            urlAddressString = url;
        }

        if (new File(dir, "555223").exists()) {
            urlAddressString = "http://192.168.1.150/";
        }

        return urlAddressString;
    }

    /**
     * 判断下载配置文件
     *
     * @param sourceUrl 下载地址
     * @param destPath  保存位置
     * @return 是不是成功
     */
    private boolean CheckProxyAndDownloadToFile(String sourceUrl, String destPath, String host, int port) {
        // The test button's call passes an empty host and 0, so on that path a system-wide proxy
        // setting makes this report failure without attempting a download.
        if (TextUtils.isEmpty(host) && port == 0 && ProxyUtil.isSystemSetProxy()) {
            return false;
        }
        return DownloadToFile(sourceUrl, destPath, host, port);
    }

    /**
     * 下载配置文件，最多尝试两次
     *
     * @param sourceUrl 下载地址
     * @param destPath  保存位置
     * @param host      代理地址
     * @param port      代理端口
     * @return 是不是成功
     */
    private boolean DownloadToFile(String sourceUrl, String destPath, String host, int port) {
        // An empty URL returns false without any attempt.
        if (!TextUtils.isEmpty(sourceUrl)) {
            for (int i = 0; i < 2; i++) {
                // A fresh downloader is built for each try and the proxy is set again when a host
                // is given; the loop makes at most two attempts and returns at the first success.
                HttpDownloader httpDownloader = new HttpDownloader();
                if (host != null && host.length() > 0) {
                    httpDownloader.setHttpProxy(host, port);
                }
                // The protocol is chosen by whether "https" appears anywhere in the URL, not only
                // as its scheme.
                if (sourceUrl.contains("https")) {
                    if (httpDownloader.downloadToFileHttps(sourceUrl, destPath)) {
                        return true;
                    }
                } else {
                    if (httpDownloader.downloadToFileHttp(sourceUrl, destPath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
