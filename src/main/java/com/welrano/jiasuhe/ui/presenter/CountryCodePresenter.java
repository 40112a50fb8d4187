/*
 * Loads and filters country dialing-code entries. parseCountryJson turns a JSON document with a
 * "data" array into DataBean entries. Each entry also gets a lowercase initials key computed from
 * its name, and the indexes of entries whose phone code is "0" are recorded in a list the caller
 * supplies. startFuzzySearch matches a query case-insensitively against the name, pinyin, country
 * code, phone code and initials. getString reads a whole stream as UTF-8 text.
 */
package com.welrano.jiasuhe.ui.presenter;

import com.welrano.jiasuhe.apiplus.api.entity.CountryCodeEntity;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.ui.model.CountryCodeModel;
import com.welrano.jiasuhe.util.HuayuPinyinHelper;
import com.welrano.jiasuhe.util.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodePresenter extends BaseNewPresenter<CountryCodeModel> {
    public CountryCodePresenter(CountryCodeModel view) {
        super(view);
    }

    /**
     * Returns, in input order, every entry where the lowercased target is a substring of any of
     * the five fields. An empty target matches every entry, and a null target or a null field
     * throws on toLowerCase.
     */
    public ArrayList<CountryCodeEntity.DataBean> startFuzzySearch(ArrayList<CountryCodeEntity.DataBean>  countryLists,String target){
        //模糊搜索根据国家、拼音、国家代码、区号、拼音首字母 搜索
        ArrayList<CountryCodeEntity.DataBean> resultCountryList=new ArrayList<>();
        //转为小写
        target=target.toLowerCase();
        for (int i = 0; i < countryLists.size(); i++) {
            CountryCodeEntity.DataBean dataBeans = countryLists.get(i);
            String countryName=dataBeans.getCountryName();
            String countryPinyin = dataBeans.getCountryPinyin();
            String countryCode = dataBeans.getCountryCode();
            String phoneCode = dataBeans.getPhoneCode();
            String pinyinKey = dataBeans.getPinyinKey();

            // Both branches end in break, so the body runs exactly once per entry.
            while (true) {
                countryName=countryName.toLowerCase();
                countryPinyin=countryPinyin.toLowerCase();
                countryCode=countryCode.toLowerCase();
                phoneCode=phoneCode.toLowerCase();
                pinyinKey=pinyinKey.toLowerCase();

                // Spaces are removed from pinyin and initials only: stored pinyin "Zhong Guo"
                // becomes "zhongguo", so "zhongg" matches it, but a query that contains a space
                // can never match these two fields.
                countryPinyin=countryPinyin.replace(" ","");
                pinyinKey=pinyinKey.replace(" ","");


                if(countryName.contains(target)||countryPinyin.contains(target)||countryCode.contains(target)||phoneCode.contains(target)||pinyinKey.contains(target)){
                    resultCountryList.add(dataBeans);
                    break;
                }
                break;
            }
        }
        return resultCountryList;

    }

    /**
     * Builds one DataBean per element of the "data" array, in array order, passing "" as the
     * default for each missing field. zeroAreaIndex is added to, not replaced, so the caller's
     * list ends up holding those positions.
     */
    public  ArrayList<CountryCodeEntity.DataBean> parseCountryJson (String jsonArrStr, List zeroAreaIndex) {

        ArrayList<CountryCodeEntity.DataBean>  entryList=new ArrayList<>();

        //解析Json数组
        JSONObject json = JsonParser.parseString(jsonArrStr);
        JSONArray jsonArray = JsonParser.getJSONArray(json,"data");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = JsonParser.getObjectFromArray(jsonArray,i);
            String countryName = JsonParser.getString(jsonObj,"countryName","");
            String countryPinyin = JsonParser.getString(jsonObj,"countryPinyin","");
            String phoneCode = JsonParser.getString(jsonObj,"phoneCode","");
            String countryCode = JsonParser.getString(jsonObj,"countryCode","");


            // Initials are derived from the name rather than read from the JSON, so they exist
            // even when countryPinyin is empty.
            String firstLettersLo = HuayuPinyinHelper.getFirstLettersLo(countryName);

            //装入集合
            entryList.add(new CountryCodeEntity.DataBean(countryName,countryPinyin,phoneCode,countryCode,firstLettersLo));

            //检测不带区号的
            if(phoneCode.equals("0")){
                // Every element is added to entryList, so i is also the entry's index there; it is
                // added to the raw List as a boxed Integer.
                zeroAreaIndex.add(i);
            }

        }

        return entryList;
    }

    /**
     * Reads line by line and appends "\n" after each line, so any non-empty result ends with a
     * newline and CRLF endings become LF. On a read error the trace is printed and the text read
     * so far is returned. The caller keeps ownership of the stream and must close it.
     */
    public static String getString(InputStream inputStream){
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
