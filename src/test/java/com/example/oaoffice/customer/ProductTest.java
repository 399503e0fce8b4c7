/*
 * Exercises the product catalogue, its category tree and a contract's product tab. Categories and
 * products are seeded through the server routes. The tests rely on the server numbering records
 * from 1 in creation order, so a category's id is passed as a literal to later products and child
 * categories. Contract-product tests open the project screen for contract "HT-1", which each such
 * test creates first. Screens are chained with next and left with back, or by delivering a result
 * by hand, and each test ends by reading the server's tables.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.work.activity.customerManager.AddCategoryActivity;
import com.example.oaoffice.work.activity.customerManager.AddContractProductActivity;
import com.example.oaoffice.work.activity.customerManager.AddProductActivity;
import com.example.oaoffice.work.activity.customerManager.CategoryActivity;
import com.example.oaoffice.work.activity.customerManager.CategorySeletorActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerManagerActivity;
import com.example.oaoffice.work.activity.customerManager.ProductDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.ProductManagerActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.activity.customerManager.UnitSeletorActivity;
import com.example.oaoffice.work.activity.customerManager.fragment.ContractProductFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductTest extends CustomerTest {

    /**
     * Posts a category under parent id pid. The tests pass "0" for a top-level category and a
     * parent's id for a child.
     */
    private void category(String name, String pid) throws Exception {
        call("Customer/ProductCategoryADD", "PID", pid, "CategoryName", name, "Remark", "");
    }

    /**
     * Every product gets the same size and the unit "台", which later catalogue checks expect; the
     * price is passed as text.
     */
    private void product(String name, String categoryId, String price) throws Exception {
        call("Customer/ProductADD", "CategoryID", categoryId, "ProductName", name, "Price", price, "Size", "A4", "Unit", "台",
                "Remark", "", "ProductPath", "", "IncludeTax", "", "Tax", "");
    }

    /**
     * Always asks for contract "HT-1", so the calling test must add a contract with that number
     * for the customer.
     */
    private ProjectDetailActivity projectOf(String customerId) {
        ProjectBean bean = new ProjectBean();
        bean.setContractId("HT-1");
        bean.setCustomerId(customerId);
        return start(ProjectDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("Project", bean));
    }

    /** J21: a product picked by category and quantity is added to the contract's 产品 tab. */
    @Test
    public void addContractProduct() throws Exception {
        // This category gets id 1 at the top level. The next call makes id 2 its child, so the
        // printer sits in category 2 and the shredder in category 1.
        category("办公设备", "0");
        category("打印机", "1");
        product("激光打印机", "2", "1999.5");
        product("碎纸机", "1", "300");
        String id = customer("星辰贸易");
        contract(id, "HT-1", "办公采购", "8000", "2024-03-01");
        ProjectDetailActivity detail = projectOf(id);
        View tab = page(detail, ContractProductFragment.class).getView();
        tab.findViewById(R.id.iv_add).performClick();
        AddContractProductActivity add = (AddContractProductActivity) next(detail);
        ListView list = (ListView) add.findViewById(R.id.lsv_content);
        // Both seeded products are listed before any filter is applied.
        waitForRows(list, 2);
        // Taps the quantity button on row 0 and then selects row 1, yet the submit below is still
        // refused, as the toast check requires.
        row(list, 0).findViewById(R.id.iv_add).performClick();
        list.performItemClick(null, 1, 0);
        click(add, R.id.tv_submit);
        waitForToast("请选择产品数量");
        ((EditText) add.findViewById(R.id.edt_search)).setText("碎纸");
        // The search narrows the adapter at once, with no reload to wait for; only the shredder
        // matches.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.edt_search)).setText("");
        // The filter opens the top-level category picker. Row 0 there is category 1, and choosing
        // it opens that category's children, where row 0 is category 2.
        click(add, R.id.tv_filter);
        CategorySeletorActivity top = (CategorySeletorActivity) next(add);
        ListView categories = (ListView) top.findViewById(R.id.lsv_uint);
        waitForRows(categories, 1);
        categories.performItemClick(null, 0, 0);
        CategorySeletorActivity sub = (CategorySeletorActivity) next(top);
        waitForRows((ListView) sub.findViewById(R.id.lsv_uint), 1);
        ((ListView) sub.findViewById(R.id.lsv_uint)).performItemClick(null, 0, 0);
        back(top, sub);
        // Both pickers are started by the same intent, so the request code (0x65) is given by hand.
        shadowOf(add).callOnActivityResult(0x65, Activity.RESULT_OK, shadowOf(top).getResultIntent());
        // After the category result, the list reloads to the one product in category 2.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter().getCount() == 1 && texts(row(list, 0)).contains("激光打印机");
            }
        });
        click(add, R.id.tv_submit);
        // The quantity set before filtering is not carried over, so the submit is refused again.
        waitForToast("请选择产品数量");
        // Two taps give a quantity of 2, which the stored contract product's Number confirms.
        row(list, 0).findViewById(R.id.iv_add).performClick();
        row(list, 0).findViewById(R.id.iv_add).performClick();
        click(add, R.id.tv_submit);
        waitForFinish(add);
        assertEquals("2", table("contractProducts").all().get(0).str("Number"));
        // The stored price is the product's unit price of 1999.5, not multiplied by the quantity
        // of 2.
        assertEquals(1999.5, table("contractProducts").all().get(0).dec("Price"), 0);
        back(detail, add);
        ListView items = (ListView) tab.findViewById(R.id.lsv_content);
        waitForRows(items, 1);
        // The tab shows the unit price 1999.5 with two decimals.
        assertTrue(texts(row(items, 0)).contains("￥1999.50"));
    }

    /** J22: a product removed after the confirmation leaves the tab, which then shows its empty panel. */
    @Test
    public void removeContractProduct() throws Exception {
        category("办公设备", "0");
        product("碎纸机", "1", "300");
        String id = customer("星辰贸易");
        contract(id, "HT-1", "办公采购", "8000", "2024-03-01");
        // Adds the contract product directly so the tab opens with one row; product 1 is the only
        // product.
        call("Customer/ContractProductADD", "ContractID", "HT-1", "ProductID", "1", "Price", "300.00", "Number", "3", "Remark", "");
        ProjectDetailActivity detail = projectOf(id);
        View tab = page(detail, ContractProductFragment.class).getView();
        ListView items = (ListView) tab.findViewById(R.id.lsv_content);
        waitForRows(items, 1);
        row(items, 0).findViewById(R.id.tv_delete).performClick();
        // Answers the confirmation screen that the delete button opened with RESULT_OK.
        answer(detail, Activity.RESULT_OK, null);
        waitForRows(items, 0);
        // With no rows left, the tab shows its empty panel.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nodata).getVisibility());
    }

    /** J23: the hub's 商品管理 lists the catalogue; a product opens with its details. */
    @Test
    public void browseCatalogue() throws Exception {
        category("办公设备", "0");
        product("碎纸机", "1", "300");
        CustomerManagerActivity hub = start(CustomerManagerActivity.class);
        click(hub, R.id.ll_item6);
        // Clicking ll_item6 must open the catalogue screen, as this cast requires.
        ProductManagerActivity catalogue = (ProductManagerActivity) next(hub);
        ListView list = (ListView) catalogue.findViewById(R.id.lsv_product_manager);
        waitForRows(list, 1);
        list.performItemClick(null, 0, 0);
        ProductDetailsActivity product = (ProductDetailsActivity) next(catalogue);
        // The category is shown by name although the product stores only category id 1. Waiting
        // for it also waits for the details to load.
        waitForText(product.findViewById(R.id.tv_category), "办公设备");
        assertEquals("￥300.00", text(product, R.id.tv_productPrice));
        assertEquals("台", text(product, R.id.tv_unit));
        // The product's empty remark is shown as "无".
        assertEquals("无", text(product, R.id.tv_productDescription));
    }

    /** J24: a new product needs its fields; with unit and category picked it joins the catalogue. */
    @Test
    public void addProduct() throws Exception {
        category("办公设备", "0");
        ProductManagerActivity catalogue = start(ProductManagerActivity.class);
        // There are no products yet, so the catalogue shows its empty panel before the add button
        // is used.
        waitForVisible(catalogue.findViewById(R.id.ll_nodata));
        click(catalogue, R.id.iv_add);
        AddProductActivity add = (AddProductActivity) next(catalogue);
        ((EditText) add.findViewById(R.id.edt_productName)).setText("投影仪");
        ((EditText) add.findViewById(R.id.edt_productPrice)).setText("4500");
        // A name and price alone are refused until a standard is entered.
        click(add, R.id.tv_submit);
        waitForToast("请输入产品规格");
        ((EditText) add.findViewById(R.id.edt_productStandard)).setText("1080P");
        click(add, R.id.ll_productUnit);
        UnitSeletorActivity units = (UnitSeletorActivity) next(add);
        ListView unitList = (ListView) units.findViewById(R.id.lsv_uint);
        // The unit list fills asynchronously, so the loop below first waits for its adapter to
        // exist.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return unitList.getAdapter() != null;
            }
        });
        // Clicks each row whose texts contain "台"; the chosen unit shows on the form once the test
        // is back.
        for (int i = 0; i < unitList.getAdapter().getCount(); i++) {
            if (texts(row(unitList, i)).contains("台")) {
                unitList.performItemClick(null, i, 0);
            }
        }
        back(add, units);
        assertEquals("台", text(add, R.id.tv_unit));
        click(add, R.id.ll_productCategory);
        CategorySeletorActivity pick = (CategorySeletorActivity) next(add);
        // Only the top-level category exists, so the picker lists one row.
        waitForRows((ListView) pick.findViewById(R.id.lsv_uint), 1);
        ((ListView) pick.findViewById(R.id.lsv_uint)).performItemClick(null, 0, 0);
        back(add, pick);
        assertEquals("办公设备", text(add, R.id.tv_category));
        click(add, R.id.tv_submit);
        waitForFinish(add);
        back(catalogue, add);
        waitForRows((ListView) catalogue.findViewById(R.id.lsv_product_manager), 1);
        // The saved product is record 1, the only product in this test.
        assertEquals("台", table("products").get(1).str("Unit"));
    }

    /** J25: an edited product shows its new price; a deleted one leaves the catalogue. */
    @Test
    public void editAndDeleteProduct() throws Exception {
        category("办公设备", "0");
        product("碎纸机", "1", "300");
        product("投影仪", "1", "4500");
        ProductDetailsActivity product = start(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", "1"));
        waitForText(product.findViewById(R.id.tv_productPrice), "￥300.00");
        click(product, R.id.tv_edit);
        AddProductActivity edit = (AddProductActivity) next(product);
        // The same add screen serves edits, with its own title.
        assertEquals("产品编辑", text(edit, R.id.tv_title));
        ((EditText) edit.findViewById(R.id.edt_productPrice)).setText("280.5");
        click(edit, R.id.tv_submit);
        waitForFinish(edit);
        back(product, edit);
        // The new price 280.5 comes back as "￥280.50" once the details reload.
        waitForText(product.findViewById(R.id.tv_productPrice), "￥280.50");
        click(product, R.id.tv_delete);
        answer(product, Activity.RESULT_OK, null);
        waitForFinish(product);
        // Of the two seeded products, only the second remains.
        assertEquals(1, table("products").all().size());
    }

    /** J26: categories are added level by level; a name is unique per level and a category with children stays. */
    @Test
    public void maintainCategoryTree() throws Exception {
        // This test seeds nothing, so the category tree starts empty.
        CustomerManagerActivity hub = start(CustomerManagerActivity.class);
        click(hub, R.id.ll_item8);
        CategoryActivity root = (CategoryActivity) next(hub);
        ListView list = (ListView) root.findViewById(R.id.lsv_category);
        click(root, R.id.iv_add);
        AddCategoryActivity add = (AddCategoryActivity) next(root);
        ((EditText) add.findViewById(R.id.edt_categoryName)).setText("办公设备");
        click(add, R.id.tv_save);
        waitForFinish(add);
        back(root, add);
        waitForRows(list, 1);
        click(root, R.id.iv_add);
        AddCategoryActivity again = (AddCategoryActivity) next(root);
        ((EditText) again.findViewById(R.id.edt_categoryName)).setText("办公设备");
        click(again, R.id.tv_save);
        // A second top-level category with the same name is refused.
        waitForToast("该类别已存在");
        list.performItemClick(null, 0, 0);
        // Tapping a category opens a nested CategoryActivity for its children, titled with the
        // parent's name.
        CategoryActivity sub = (CategoryActivity) next(root);
        assertEquals("办公设备", text(sub, R.id.tv_title));
        click(sub, R.id.iv_add);
        AddCategoryActivity child = (AddCategoryActivity) next(sub);
        ((EditText) child.findViewById(R.id.edt_categoryName)).setText("打印机");
        click(child, R.id.tv_save);
        waitForFinish(child);
        back(sub, child);
        waitForRows((ListView) sub.findViewById(R.id.lsv_category), 1);
        // A long press on the parent in the root screen asks to delete it. The refusal toast shows
        // that a category with a child cannot be removed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        answer(root, Activity.RESULT_OK, new Intent().putExtra("data", "readAll"));
        waitForToast("该类别下还有子类别，不能删除");
        ListView subList = (ListView) sub.findViewById(R.id.lsv_category);
        // The child has no children of its own, so it is deleted, leaving one category in the
        // table.
        subList.getOnItemLongClickListener().onItemLongClick(subList, null, 0, 0);
        answer(sub, Activity.RESULT_OK, new Intent().putExtra("data", "readAll"));
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return table("productCategories").all().size() == 1;
            }
        });
        // The sub screen then shows its empty panel, and its list has no rows.
        waitForVisible(sub.findViewById(R.id.ll_nodata));
        assertEquals(0, subList.getCount());
    }
}
