/*
 * Counts how often each error word occurs for one target word. Each call to insertErrorRcd either
 * adds a new ErrorEntry with count 1 or increases the count of the entry whose name matches, and
 * returns this so calls can be chained. The list is created only when the first non-empty error
 * word arrives.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ErrorRecordList implements Serializable {

    private List<ErrorEntry> list;
    private String word;

    /**
     * Sets word to regWord even when errWord turns out empty and nothing is counted.
     */
    public ErrorRecordList insertErrorRcd(String regWord,String errWord){
        LogUtils.e("insertErrorRcd(String regWord,String errWord)  ");

        this.word=regWord;
        insertErrorRcd(errWord);

        return this;
    }

    /**
     * Example: inserting "cat", "dog", "cat" gives entries cat:2 and dog:1. Names are compared
     * with equals, so matching is case-sensitive, and every stored entry must have a non-null
     * name.
     */
    public ErrorRecordList insertErrorRcd(String errWord){
        LogUtils.e("insertErrorRcd(String errWord)");
        if(commonUtils.isEmpty(errWord))return this;

        // A non-null but empty list is also replaced by a new ArrayList.
        if(list==null||list.size()<=0){
            list=new ArrayList<>();
            list.add(new ErrorEntry().insertRcd(errWord,1));
            LogUtils.e("insertErrorRcd Insert   "+errWord);
            return this;
        }
        for(int i=0;i<list.size();i++){
            ErrorEntry recordEntry=list.get(i);
            if(recordEntry.getName().equals(errWord)){
                recordEntry.addRcdNum();
                LogUtils.e("insertErrorRcd Add   "+recordEntry.getName()+"   "+recordEntry.getNum());
                return this;
            }
            // An entry is appended only after the last index fails to match. Words added only
            // through this method therefore appear once each.
            if(i==list.size()-1){
                list.add(new ErrorEntry().insertRcd(errWord,1));
                LogUtils.e("insertErrorRcd Insert   "+errWord);
                return this;
            }
        }
        return this;
    }
    public List<ErrorEntry> getList() {
        return list;
    }

    public String getWord() {
        return word;
    }

    public void setList(List<ErrorEntry> list) {
        this.list = list;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
