package com.renvenix.diagnose.Activity.diagnose.adapter;

public interface IBuyDiagDialogService {
    interface OnSelectListener {
        void onSelect(int index);
    }
}
