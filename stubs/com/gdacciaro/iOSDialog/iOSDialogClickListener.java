// Stand-in for iOSDialog's click listener, which no registry here serves.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
