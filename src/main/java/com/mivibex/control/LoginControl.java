/*
 * Finds the saved login record marked as logged in and copies its server address and port into the
 * caller's server parameters, reporting whether one was found.
 */
package com.mivibex.control;

import android.content.Context;
import android.util.Log;

import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.common.LoginInfoEntity;
import com.mivibex.common.Utils;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.util.ArrayList;

public class LoginControl {
    private MPUDBHelper helper;
    private ArrayList<LoginInfoEntity> list = null;
    
    public LoginControl(Context context){
        helper = new MPUDBHelper(context);
    }
    
    /**
     * Scans the records in database order and uses the first with iLogin equal to 1, returning
     * true. It returns false when the list is null or no record matches.
     */
    public boolean loginService(BVPU_ServerParam param){
        HistoryDBTools dbTools = new HistoryDBTools(helper);
        list = dbTools.getAllLoginInfo();
        if(list != null){
            for(final LoginInfoEntity user : list){
                if(user.getiLogin() == 1){
                    // The static hostAddress is set to the stored address before any resolution,
                    // and other code reads it from Utils.
                    Utils.hostAddress = user.getSzServerAddr();
                    // When judgeContainsStr holds, the address is resolved on a new thread, and
                    // param is filled in by that thread, possibly after this method has already
                    // returned true.
                    if(Utils.judgeContainsStr(user.getSzServerAddr())){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.getHostAddress(user.getSzServerAddr());
                                param.szServerAddr = Utils.hostAddress;
                                param.iServerPort = user.getiServerPort();
                            }
                        }).start();
                    }else{
                    param.szServerAddr = user.getSzServerAddr();
                    param.iServerPort = user.getiServerPort();
                    }
                    Log.i("MPUApplication","param.szServerAddr----->"+param.szServerAddr+"param.iServerPort------>"+param.iServerPort);
                    dbTools.close();
                    return true;
                }
            }
        }
        // Reached only when no record matched; the return true path closes it above.
        dbTools.close();
        return false;
    }
}
