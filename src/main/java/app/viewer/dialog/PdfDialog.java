/*
 * Shows a PDF file in a dialog and loads it as soon as the dialog is constructed. Page labels
 * update on each page change. Whenever the dialog starts or its layout is updated, the window is
 * sized to a fraction of the screen. The PDF is then zoomed so a page fits, using the page size
 * read by reflection from PDFView's private fields. The confirm button closes the dialog and asks
 * a RemoteDiagnoseLoader to make sure diagnose data is present for the owner activity.
 */
package app.viewer.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.github.barteksc.pdfviewer.PDFView;

import app.diagnose.remote.RemoteDiagnoseLoader;
import app.fca.dialog.BaseDialog;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 显示PDF文件的对话框，带页码显示
 */
public class PdfDialog extends BaseDialog implements View.OnClickListener
{
    private String filePath;
    private CheckBox checkBox;
    private PDFView pdfView;
    private TextView titleView;
    private TextView pageNumberView;
    private TextView pageCountView;
    private PDFView.Configurator pdfTask;

    /**
     * setTitle must run before initViews, which copies the title from BaseDialog's title view
     * before replacing the layout. initViews must also run before fromFile, because it assigns
     * pdfView.
     */
    public PdfDialog(final Context context, final String title, final String file)
    {
        super(context);
        filePath = file;
        setTitle(title);
        this.setCanceledOnTouchOutside(false);

        initViews();
        pdfTask = pdfView.fromFile(new File(filePath));
        pdfTask.onLoad(new OnLoadCompleteListener()
        {
            @Override
            public void loadComplete(int pageCount)
            {

            }
        });
        pdfTask.onPageChange(new OnPageChangeListener()
        {
            @Override
            public void onPageChanged(int page, int total)
            {
                // page is zero-based. With 12 pages, the first page shows "1/" next to "12".
                pageNumberView.setText(page + 1 + "/");
                pageCountView.setText(String.valueOf(total));
            }
        });
        pdfTask.load();
    }

    /**
     * Returns the widest page width that fits in the view while keeping the page's aspect ratio.
     * For a 600x800 page in a 1000x900 view, the ratio is 0.75. The full-width height
     * floor(1000/0.75) is 1333, which exceeds 900, so the width becomes floor(900*0.75), which is
     * 675. In a 500x900 view the height 666 fits, and 500 is returned.
     */
    private float computeFitWidth(int pageWidth, int pageHeight, int viewWidth, int viewHeight)
    {
        float fit_x = viewWidth;
        float fit_y = viewHeight;
        float fitWidth = 1;
        float curPageAspectRatio = (float) pageWidth / pageHeight;

        if ((float) Math.floor(fit_x / curPageAspectRatio) > fit_y)
        {
            fit_x = (float) Math.floor(fit_y * curPageAspectRatio);
        }
        fitWidth = fit_x;
        return fitWidth;
    }

    private void fitPdfWidth()
    {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        // Uses the full screen width but the PDFView's current height, which is 0 if the view has
        // not been laid out yet.
        int displayHeight = pdfView.getHeight();
        Field field = null;
        try
        {
            // 获取Pdf每页的宽度
            field = pdfView.getClass().getDeclaredField("pageWidth");
            field.setAccessible(true);
            int pageWidth = (Integer) field.get(pdfView);// 获取每页的宽度

            // 获取Pdf每页的高度
            field = pdfView.getClass().getDeclaredField("pageHeight");
            field.setAccessible(true);
            int pageHeight = (Integer) field.get(pdfView);// 获取每页的高度

            // 计算适配后的页面宽度
            float fitWidth = computeFitWidth(pageWidth, pageHeight, displayWidth, displayHeight);

            // 缩放PDF显示界面
            pdfView.zoomTo(displayWidth / fitWidth);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView()
    {
        // The content comes from setContentView in initViews rather than from this method.
        return null;
    }

    @Override
    public void dismiss()
    {
        // Recycling frees the PDFView's rendering resources once the dialog is closed.
        super.dismiss();
        if (pdfView != null)
            pdfView.recycle();
    }

    private void initViews()
    {
        // The title was set on BaseDialog's layout, which the PDF layout replaces.
        CharSequence title = ((TextView) findViewById(R.id.dialog_title)).getText();
        setContentView(R.layout.dialog_pdf);
        titleView = findViewById(R.id.tv_pdf_title);
        titleView.setText(title);
        // An empty title hides the title view entirely.
        titleView.setVisibility(title.length() == 0 ? View.GONE : View.VISIBLE);
        pdfView = findViewById(R.id.pdfView);
        pageNumberView = findViewById(R.id.tv_page_number);
        pageCountView = findViewById(R.id.tv_page_count);
        checkBox = findViewById(R.id.cb_pdf_read);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Applies the same sizing and zoom steps as onStart.
     */
    public void updateLayout(final Configuration newConfig)
    {
        setDialogSize();
        fitPdfWidth();
    }

    public void setDialogSize()
    {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        // 更新对话框显示效果
        Window window = getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);// 把界面显示在中间位置
        int dialogWidth = 0;
        int dialogHeight = 0;
        // For a 1920x1080 landscape screen, the result is 1536x1026. The int casts truncate
        // fractional pixels.
        if (displayWidth > displayHeight)
        {
            // 横屏；宽度设置为屏幕的0.8,高度设置为屏幕的0.95;
            dialogWidth = (int) (displayWidth * 0.8f);
            dialogHeight = (int) (displayHeight * 0.95f);
        }
        else
        {
            // 竖屏
            // 宽度设置为屏幕的0.9,高度设置为屏幕的0.8;
            dialogWidth = (int) (displayWidth * 0.9f);
            dialogHeight = (int) (displayHeight * 0.8f);
        }
        dialogParams.width = dialogWidth;
        dialogParams.height = dialogHeight;
        window.setAttributes(dialogParams);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_confirm)
        {
            finish();
            RemoteDiagnoseLoader loader = new RemoteDiagnoseLoader(getContext());
            // The loader is built from the dialog's context and receives the owner activity.
            loader.ensureDiagnoseData(getOwnerActivity());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Sizing runs before fitting, so the zoom uses the PDFView height at that point.
        setDialogSize();
        fitPdfWidth();
    }

}
