// Stand-in for SuperSLiM's GridSLM, which no registry here serves: only its layout params, which
// carry an item's section layout id and the position where its section starts.
package com.tonicartos.superslim;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GridSLM {
    public static class LayoutParams extends RecyclerView.LayoutParams {
        private int mSlm;
        private int mFirstPosition;

        private LayoutParams(ViewGroup.MarginLayoutParams other) {
            super(other);
        }

        private LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
        }

        /** Copies the size and margins of other, as the list's own params. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        public void setSlm(int slm) {
            mSlm = slm;
        }

        public void setFirstPosition(int firstPosition) {
            mFirstPosition = firstPosition;
        }
    }
}
