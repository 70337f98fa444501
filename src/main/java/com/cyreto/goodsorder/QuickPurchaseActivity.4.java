package com.cyreto.goodsorder;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.bol;
import com.cyreto.webservices.bo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen that builds a business order PDF. generatePDF reads the order by GUID and lays it out as
 * a column of tables: date, heading, order facts, addresses, line items, then a note and totals
 * block.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener{

    private CommonMethods commonMethods;

    /**
     * Static, so these fonts are built once when the class loads and shared by every PDF this
     * screen produces.
     */
    private static Font catFont = FontFactory.getFont("Calibri", 11, Font.BOLD);
    private static Font catFontTen = FontFactory.getFont("Calibri", 10, Font.BOLD);
    private static Font catFontNormal = FontFactory.getFont("Calibri", 10, Font.NORMAL);
    private static Font catFontNormalNine = FontFactory.getFont("Calibri", 9, Font.NORMAL);
    /**
     * Part of the folder chain created under CommonMethods.invoicePathNew before each PDF is
     * written.
     */
    private String systemUserID;
    /**
     * Folder the PDF file itself is written into.
     */
    private String invoicePath;

    // Builds the PDF of the given purchase order and writes it to the invoice path.
    public void generatePDF(String personName,String newPurchaseOrderGuid) {
        // Locale.ENGLISH keeps the month abbreviation and AM/PM in English whatever the device
        // locale is. hh is the 12-hour clock, zero-padded.
        Date today = new Date();
        SimpleDateFormat simpDate;
        simpDate = new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.ENGLISH);
        String dateTime = simpDate.format(today);

        // These lines run before the try block. A null order or an exception here reaches the
        // caller instead of the catch below.
        bo businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
        String buWithLocation = businessOrder.buname + ", " + businessOrder.location;
        String orderStat = orderStatus(businessOrder);
        String orderPriority = priorityCodes(businessOrder);

        // A blank last name becomes a single space so the full name never reads "null". For fname
        // "Ana" and a null lname, flname is "Ana" plus two spaces. The order object returned by
        // the lookup is changed as well.
        if(businessOrder.lname==null || businessOrder.lname.equals("")){
            businessOrder.lname = " ";
        }

        String flname = businessOrder.fname+" "+businessOrder.lname;
        ArrayList<bol> arrayListBol = new ArrayList<>();
        // Stays an empty list when the order has no lines, so the item loop is skipped and only
        // the item table's title and spacer rows print.
        if(businessOrder.bol!=null && businessOrder.bol.size() >0) {
            arrayListBol = businessOrder.bol;
        }

        Document document = new Document();
        try {
            // Creates the folders level by level: user, org, bu, invoice folder. Each one is a
            // prefix of the next, so the order of the checks matters only for readability; mkdirs
            // also creates missing parents.
            File dirUser = new File(CommonMethods.invoicePathNew+systemUserID+"/");
            if(!dirUser.exists()){
                dirUser.mkdirs();
            }
            File dirOrg = new File(CommonMethods.invoicePathNew+systemUserID+"/"+businessOrder.orgid+"/");
            if(!dirOrg.exists()){
                dirOrg.mkdirs();
            }
            File dirBu = new File(CommonMethods.invoicePathNew+systemUserID+"/"+businessOrder.orgid+"/"+businessOrder.buid+"/");
            if(!dirBu.exists()){
                dirBu.mkdirs();
            }
            File dirInvoice = new File(CommonMethods.invoicePathNew+systemUserID+"/"+businessOrder.orgid+"/"+businessOrder.buid+"/"+CommonMethods.invoiceFolder+"/");
            if(!dirInvoice.exists()){
                dirInvoice.mkdirs();
            }


            // The name depends only on odrno. For odrno "1042" the file is businessorder1042.pdf,
            // and regenerating the same order overwrites the earlier file.
            File outputFile = new File(invoicePath, "businessorder" + businessOrder.odrno + ".pdf");

            // The writer must be bound to the document before open(); otherwise the content added
            // below is not written to the file.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputFile));

            document.open();
            writer.getDirectContent();

            initializeFonts();

            // Document() already defaults to A4, and a size set after open() only applies from the
            // next new page onward.
            document.setPageSize(PageSize.A4);


            // PNG is lossless, so the quality value of 100 is ignored. The same Image object is
            // reused for every currency symbol in the file.
            Bitmap bmp = commonMethods.getCurrencyImage();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image imageCurrency = Image.getInstance(stream.toByteArray());
            // 25% shrinks the currency bitmap to roughly text height, so it can sit inline between
            // the parentheses of labels.
            imageCurrency.scalePercent(25f);
            imageCurrency.setAlignment(Image.MIDDLE);

            // A single full-width column lets the date line up against the right page margin.
            float[] columnWidthOrderDate = new float[]{1f};
            PdfPTable tableOrderDate = new PdfPTable(columnWidthOrderDate);
            tableOrderDate.setWidthPercentage(100);

            String strDate = "Date: " + dateTime;

            PdfPCell date = new PdfPCell();
            Paragraph dpara = new Paragraph();
            dpara.add(new Phrase(strDate, catFontNormal));
            dpara.setAlignment(Element.ALIGN_RIGHT);

            // Once content goes in through addElement, the cell is in composite mode. The
            // paragraph's own alignment then decides placement, and the cell's horizontal
            // alignment is not used.
            date.addElement(dpara);
            date.setHorizontalAlignment(Element.ALIGN_RIGHT);
            date.setBorder(0);
            tableOrderDate.addCell(date);
            tableOrderDate.completeRow();
            document.add(tableOrderDate);


            // Relative widths 2.5 : 1 : 0.5 out of 4 give 62.5%, 25% and 12.5% of the page width.
            float[] columnWidthOrderDetail1 = new float[]{2.5f, 1f, 0.5f};
            PdfPTable tableOrderDetail1 = new PdfPTable(columnWidthOrderDetail1);
            tableOrderDetail1.setWidthPercentage(100);

            PdfPCell cell2 = new PdfPCell();
            Paragraph para = new Paragraph();
            para.add(new Phrase(businessOrder.orgguid, catFont));
            para.setAlignment(Element.ALIGN_LEFT);
            cell2.addElement(para);
            cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell2.setBorder(0);
            tableOrderDetail1.addCell(cell2);

            PdfPCell cell21 = new PdfPCell();
            Paragraph para1 = new Paragraph();
            para1.add(new Phrase("Order Number", catFontNormal));
            para1.setAlignment(Element.ALIGN_LEFT);
            cell21.addElement(para1);
            cell21.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell21.setBorder(0);
            tableOrderDetail1.addCell(cell21);

            PdfPCell cell22 = new PdfPCell();
            Paragraph para2 = new Paragraph();
            para2.add(new Phrase(businessOrder.odrno, catFontNormal));
            para2.setAlignment(Element.ALIGN_RIGHT);
            cell22.addElement(para2);
            cell22.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell22.setBorder(0);
            tableOrderDetail1.addCell(cell22);
            tableOrderDetail1.completeRow();

            PdfPCell cell11 = new PdfPCell();
            Paragraph p1 = new Paragraph();
            p1.add(new Phrase(buWithLocation, catFontNormal));
            p1.setAlignment(Element.ALIGN_LEFT);
            cell11.addElement(p1);
            cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell11.setBorder(0);
            tableOrderDetail1.addCell(cell11);
            // Status ids "4" and "5" show the payable amount (estimatedamount) in place of the
            // status text. The same two ids pick the totals layout further down, so both checks
            // must change together. A null currstatusid throws here and ends the layout.
            if (businessOrder.currstatusid.equalsIgnoreCase("4") || businessOrder.currstatusid.equalsIgnoreCase("5") ) {
                PdfPCell cell12 = new PdfPCell();
                Paragraph p11 = new Paragraph();
                // The label is built from three pieces so the currency image sits inside the
                // parentheses: "Total Payable(", symbol, ")".
                p11.add(new Phrase("Total Payable(", catFontNormal));
                p11.add(new Chunk(imageCurrency, 0, 0));
                p11.add(new Phrase(")", catFontNormal));
                p11.setAlignment(Element.ALIGN_LEFT);
                cell12.addElement(p11);
                cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell12.setBorder(0);
                tableOrderDetail1.addCell(cell12);

                PdfPCell cell13 = new PdfPCell();
                Paragraph p12 = new Paragraph();
                p12.add(new Phrase(businessOrder.estimatedamount, catFontNormal));
                p12.setAlignment(Element.ALIGN_RIGHT);
                cell13.addElement(p12);
                cell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell13.setBorder(0);
                tableOrderDetail1.addCell(cell13);
                tableOrderDetail1.completeRow();
            } else {
                PdfPCell cell12 = new PdfPCell();
                Paragraph p11 = new Paragraph();
                p11.add(new Phrase("Status", catFontNormal));
                p11.setAlignment(Element.ALIGN_LEFT);
                cell12.addElement(p11);
                cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell12.setBorder(0);
                tableOrderDetail1.addCell(cell12);

                PdfPCell cell13 = new PdfPCell();
                Paragraph p12 = new Paragraph();
                p12.add(new Phrase(orderStat, catFontNormal));
                p12.setAlignment(Element.ALIGN_RIGHT);
                cell13.addElement(p12);
                cell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell13.setBorder(0);
                tableOrderDetail1.addCell(cell13);
                tableOrderDetail1.completeRow();
            }
            //blank space
            Paragraph pblank = new Paragraph();
            pblank.add(new Phrase(""));
            PdfPCell cell12 = new PdfPCell();
            cell12.addElement(pblank);
            cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell12.setColspan(3);
            cell12.setFixedHeight(18);
            cell12.setBorder(0);
            tableOrderDetail1.addCell(cell12);
            tableOrderDetail1.completeRow();

            document.add(tableOrderDetail1);

            // Relative widths 2 : 1 : 2 : 2 out of 7 give about 28.6%, 14.3%, 28.6% and 28.6%.
            float[] columnWidthOrderDetail = new float[]{2f, 1f, 2f,2f};
            PdfPTable tableOrderDetail = new PdfPTable(columnWidthOrderDetail);
            tableOrderDetail.setWidthPercentage(100);

            PdfPCell cell7 = new PdfPCell();
            Paragraph pby = new Paragraph();
            // No font is passed here, so these header titles use the library default font rather
            // than the Calibri fonts.
            pby.add(new Phrase("Order By"));
            pby.setAlignment(Element.ALIGN_LEFT);
            cell7.addElement(pby);
            cell7.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell7.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell7);

            PdfPCell cell9 = new PdfPCell();
            Paragraph pby1 = new Paragraph();
            pby1.add(new Phrase("Priority"));
            pby1.setAlignment(Element.ALIGN_LEFT);
            cell9.addElement(pby1);
            cell9.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell9.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell9);

            PdfPCell cell13 = new PdfPCell();
            Paragraph pby2 = new Paragraph();
            pby2.add(new Phrase("Order Date"));
            pby2.setAlignment(Element.ALIGN_LEFT);
            cell13.addElement(pby2);
            cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell13.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell13);

            PdfPCell cell15 = new PdfPCell();
            Paragraph pby3 = new Paragraph();
            pby3.add(new Phrase("Exp. Delivery Date"));
            pby3.setAlignment(Element.ALIGN_LEFT);
            cell15.addElement(pby3);
            cell15.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell15.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell15);

            tableOrderDetail.completeRow();

            // column 1
            tableOrderDetail.addCell(flname);

            // column 2
            tableOrderDetail.addCell(orderPriority);

            // column 3
            tableOrderDetail.addCell(commonMethods.showDateTimeSpecificTimeZone(businessOrder.orderon));

            // column4
            tableOrderDetail.addCell(commonMethods.showDateTimeSpecificTimeZone(businessOrder.reqdelon));

            //blank space
            Paragraph p2blank = new Paragraph();
            p2blank.add(new Phrase(""));
            PdfPCell cell17 = new PdfPCell();
            cell17.addElement(p2blank);
            cell17.setHorizontalAlignment(Element.ALIGN_LEFT);
            // colspan 4 makes the spacer span the whole 4-column row.
            cell17.setColspan(4);
            cell17.setFixedHeight(18);
            cell17.setBorder(0);
            tableOrderDetail.addCell(cell17);
            tableOrderDetail.completeRow();

            document.add(tableOrderDetail);

            // Relative widths 2.3 : 0.4 : 2.3 out of 5 give 46%, 8% and 46%. The middle column is
            // a borderless gap between the two address boxes.
            float[] columnVendorShipOrderDetail = new float[]{2.3f, 0.4f, 2.3f};
            PdfPTable tableVendorShipOrderDetail = new PdfPTable(columnVendorShipOrderDetail);
            tableVendorShipOrderDetail.setWidthPercentage(100);

            PdfPCell cellOrderDetail1 = new PdfPCell();
            Paragraph blanks = new Paragraph();
            PdfPCell cellOrderDetail = new PdfPCell(new Phrase("Bill To:", catFontTen));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            cellOrderDetail = new PdfPCell(new Phrase(""));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOrderDetail.setBorder(0);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            cellOrderDetail = new PdfPCell(new Phrase("Ship To:", catFontTen));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            tableVendorShipOrderDetail.completeRow();

            String vendoraddress = "";
            // Null fields become empty strings so the text never reads "null". This value is not
            // placed in any cell below.
            if(businessOrder.vendoraddress!=null) {
                vendoraddress = businessOrder.vendoraddress;
            }

            String billingAddress = "";
            // The bu_billaddressguid text is printed as given. When it is null, the cell shows
            // only the business unit name followed by a comma and a line break.
            if(businessOrder.bu_billaddressguid != null) {
                billingAddress = businessOrder.bu_billaddressguid;
            }

            cellOrderDetail = new PdfPCell(new Phrase(businessOrder.buname+",\n"+billingAddress,  catFontNormalNine));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            String shippingAddress = "";
            if(businessOrder.bu_shipaddressguid != null) {
                shippingAddress = businessOrder.bu_shipaddressguid;
            }
            cellOrderDetail = new PdfPCell(new Phrase("" ));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOrderDetail.setBorder(0);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            cellOrderDetail = new PdfPCell(new Phrase(businessOrder.buname+",\n"+shippingAddress,  catFontNormalNine));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);
            tableVendorShipOrderDetail.completeRow();

            //blank space
            cellOrderDetail1 = new PdfPCell();
            blanks.add(new Phrase(""));
            cellOrderDetail1.addElement(blanks);
            cellOrderDetail1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOrderDetail1.setColspan(3);
            cellOrderDetail1.setFixedHeight(20);
            cellOrderDetail1.setBorder(0);
            tableVendorShipOrderDetail.addCell(cellOrderDetail1);
            tableVendorShipOrderDetail.completeRow();

            document.add(tableVendorShipOrderDetail);

            //Line Item List Table
            float[] columnWidths = new float[]{1.5f, 2f, 3f, 2f, 2f, 2f, 2f};
            PdfPTable table = new PdfPTable(columnWidths);
            table.setWidthPercentage(100);

            //blank space
            PdfPCell cell_list = new PdfPCell(new Phrase(""));
            cell_list.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The spacer covers 6 of the 7 columns, and completeRow pads the seventh with a
            // default cell.
            cell_list.setColspan(6);
            cell_list.setBorder(0);
            table.addCell(cell_list);
            table.completeRow();

            PdfPCell cell_list1 = new PdfPCell();
            Paragraph sno = new Paragraph(new Phrase("S.No ",  catFontNormalNine));
            sno.setAlignment(Element.ALIGN_CENTER);
            cell_list1.addElement(sno);
            // A fixed 18pt height keeps the title row uniform. Content taller than that does not
            // make the cell grow.
            cell_list1.setFixedHeight(18f);
            cell_list1.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list1);


            PdfPCell cell_list2 = new PdfPCell();
            Paragraph sku = new Paragraph(new Phrase("SKU ",  catFontNormalNine));
            sku.setAlignment(Element.ALIGN_CENTER);
            cell_list2.addElement(sku);
            cell_list2.setFixedHeight(18f);
            cell_list2.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list2);


            PdfPCell cell_list3 = new PdfPCell();
            Paragraph item = new Paragraph(new Phrase("Item Name. ",  catFontNormalNine));
            item.setAlignment(Element.ALIGN_CENTER);
            cell_list3.addElement(item);
            cell_list3.setFixedHeight(18f);
            cell_list3.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list3);

            PdfPCell cell_list4 = new PdfPCell();
            Paragraph upp = new Paragraph(new Phrase("UPP(",  catFontNormalNine));
            upp.add(new Chunk(imageCurrency, 0, 0));
            upp.add(new Phrase(")",  catFontNormalNine));
            upp.setAlignment(Element.ALIGN_CENTER);
            cell_list4.addElement(upp);
            cell_list4.setFixedHeight(18f);
            cell_list4.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell_list4);

            PdfPCell cell_list5 = new PdfPCell();
            Paragraph qty = new Paragraph(new Phrase("Qty. Ordered ",  catFontNormalNine));
            qty.setAlignment(Element.ALIGN_CENTER);
            cell_list5.addElement(qty);
            cell_list5.setFixedHeight(18f);
            cell_list5.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list5);

            PdfPCell cell_list6 = new PdfPCell();
            Paragraph qtyFulfilled = new Paragraph(new Phrase("Qty. Fulfilled", catFontNormalNine));
            qtyFulfilled.setAlignment(Element.ALIGN_CENTER);
            cell_list6.addElement(qtyFulfilled);
            cell_list6.setFixedHeight(18f);
            cell_list6.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list6);

            PdfPCell cell_list7 = new PdfPCell();
            Paragraph tot = new Paragraph(new Phrase("Total (", catFontNormalNine));
            tot.add(new Chunk(imageCurrency, 0, 0));
            tot.add(new Phrase(")",  catFontNormalNine));
            tot.setAlignment(Element.ALIGN_CENTER);
            cell_list7.addElement(tot);
            cell_list7.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell_list7.setFixedHeight(18f);
            table.addCell(cell_list7);

            table.completeRow();
            table.setHeaderRows(1);

            if (arrayListBol != null && arrayListBol.size() > 0) {
                for (int i = 0; i < arrayListBol.size(); i++) {
                    Paragraph p = new Paragraph();
                    // Serial numbers start at 1 and follow the list order, not any field of the
                    // line.
                    p.add(new Phrase(String.valueOf(i + 1),  catFontNormalNine));
                    p.setAlignment(Element.ALIGN_CENTER);
                    PdfPCell cell_list8 = new PdfPCell();
                    cell_list8.addElement(p);
                    cell_list8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell_list8);

                    Paragraph p2 = new Paragraph();
                    p2.add(new Phrase(arrayListBol.get(i).productNumber, catFontNormalNine));
                    p2.setAlignment(Element.ALIGN_LEFT);
                    PdfPCell cell_list9 = new PdfPCell();
                    cell_list9.addElement(p2);
                    cell_list9.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list9);

                    Paragraph p3 = new Paragraph();
                    p3.add(new Phrase(arrayListBol.get(i).productName, catFontNormalNine));
                    p3.setAlignment(Element.ALIGN_LEFT);
                    PdfPCell cell_list10 = new PdfPCell();
                    cell_list10.addElement(p3);
                    cell_list10.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list10);

                    Paragraph p4 = new Paragraph();
                    // The leading space keeps the values off the cell border.
                    p4.add(new Phrase(" " + arrayListBol.get(i).unitpurpriceonodr, catFontNormalNine));
                    p4.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list11 = new PdfPCell();
                    cell_list11.addElement(p4);
                    cell_list11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list11);

                    Paragraph p5 = new Paragraph();
                    // Quantity and unit are joined into one text. For qtyorder "3" and unitName
                    // "kg", the cell reads " 3 kg".
                    p5.add(new Phrase(" " + arrayListBol.get(i).qtyorder + " " + arrayListBol.get(i).unitName, catFontNormalNine));
                    p5.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list12 = new PdfPCell();
                    cell_list12.addElement(p5);
                    cell_list12.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list12);

                    Paragraph p6 = new Paragraph();
                    p6.add(new Phrase(" " + arrayListBol.get(i).qtyfulfill + " " + arrayListBol.get(i).unitName, catFontNormalNine));
                    p6.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list13 = new PdfPCell();
                    cell_list13.addElement(p6);
                    cell_list13.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list13);

                    Paragraph p7 = new Paragraph();
                    p7.add(new Phrase(" " + arrayListBol.get(i).totpurpriceonodr,  catFontNormalNine));
                    p7.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list14 = new PdfPCell();
                    cell_list14.addElement(p7);
                    cell_list14.setVerticalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list14);
                }

            }

            //blank space
            Paragraph blank1 = new Paragraph();
            blank1.add(new Phrase(""));
            PdfPCell cell_list8 = new PdfPCell();
            cell_list8.addElement(blank1);
            cell_list8.setHorizontalAlignment(Element.ALIGN_LEFT);
            // colspan 7 fills the whole item row, so this spacer closes the table with a 20pt gap.
            cell_list8.setColspan(7);
            cell_list8.setFixedHeight(20);
            cell_list8.setBorder(0);
            table.addCell(cell_list8);
            table.completeRow();

            table.setFooterRows(1);
            document.add(table);

            // Relative widths 2.5 : 0.3 : 1 : 1.2 out of 5 give 50%, 6%, 20% and 24%. The note
            // takes the left half and the totals take the right.
            float[] columnWidth = new float[]{2.5f, 0.3f, 1f, 1.2f};
            PdfPTable table1 = new PdfPTable(columnWidth);
            table1.setWidthPercentage(100);
            String note = "";
            // Only a null note gets the default wording. An empty note prints as an empty note
            // box.
            if (businessOrder.note != null) {
                note = businessOrder.note;
            } else {
                note = "No specific order note has been provided for this order from your side";
            }
            PdfPCell cell_list9 = new PdfPCell(new Phrase("Order Note:\n\n" + note,  catFontNormalNine));
            cell_list9.setHorizontalAlignment(Element.ALIGN_LEFT);
            // The note spans 7 rows: the Sub Total row plus the six rows added by either branch
            // below (Discount, Sales Tax, Service Tax, Other Tax, Shipping, Order Total). Because
            // the first column is occupied, each of those rows adds only three cells (spacer,
            // label, value). Adding or removing a totals row means changing this rowspan.
            cell_list9.setRowspan(7);
            table1.addCell(cell_list9);

            // Borderless cell in the narrow second column that separates the note from the totals.
            PdfPCell cell_list10 = new PdfPCell(new Phrase(""));
            cell_list10.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_list10.setBorder(0);
            table1.addCell(cell_list10);

            PdfPCell cell_list11 = new PdfPCell();
            Paragraph stot = new Paragraph(new Phrase("Sub Total(",  catFontNormalNine));
            stot.add(new Chunk(imageCurrency, 0, 0));
            stot.add(new Phrase(")",  catFontNormalNine));
            stot.setAlignment(Element.ALIGN_RIGHT);
            cell_list11.addElement(stot);
            cell_list11.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell_list11);


            Paragraph p = new Paragraph();
            // Sub Total prints totorderamt in both layouts. The rows below differ by status.
            p.add(new Phrase(businessOrder.totorderamt,  catFontNormalNine));
            p.setAlignment(Element.ALIGN_RIGHT);
            PdfPCell cell_list12 = new PdfPCell();
            cell_list12.addElement(p);
            cell_list12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell_list12);
            table1.completeRow();

            // For statuses other than "4" and "5", discount and taxes print as fixed 0.00 and
            // Order Total shows totfulfillamt. The else branch prints the order's own percentages,
            // amounts and estimatedamount.
            if (!businessOrder.currstatusid.equalsIgnoreCase("4") && !businessOrder.currstatusid.equalsIgnoreCase("5")) {
                PdfPCell cell_list13 = new PdfPCell(new Phrase(""));
                cell_list13.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list13.setBorder(0);
                table1.addCell(cell_list13);

                PdfPCell cell_list14 = new PdfPCell();
                // The bracket holds the rate. Here it is always 0.00, whereas the other branch
                // puts totdisper followed by " %" in it.
                Paragraph dis = new Paragraph(new Phrase("Discount[0.00]",  catFontNormalNine));
                dis.add(new Phrase("(",  catFontNormalNine));
                dis.add(new Chunk(imageCurrency, 0, 0));
                dis.add(new Phrase(")",  catFontNormalNine));
                dis.setAlignment(Element.ALIGN_RIGHT);
                cell_list14.addElement(dis);
                cell_list14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list14);

                Paragraph p2 = new Paragraph();
                p2.add(new Phrase( "0.00", catFontNormalNine));
                p2.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list15 = new PdfPCell();
                cell_list15.addElement(p2);
                cell_list15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list15);
                table1.completeRow();

                PdfPCell cell_list16 = new PdfPCell(new Phrase(""));
                cell_list16.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list16.setBorder(0);
                table1.addCell(cell_list16);
                PdfPCell cell_list17 = new PdfPCell();
                Paragraph stx = new Paragraph(new Phrase("Sales Tax[0.00]",  catFontNormalNine));
                stx.add(new Phrase("(",  catFontNormalNine));
                stx.add(new Chunk(imageCurrency, 0, 0));
                stx.add(new Phrase(")",  catFontNormalNine));
                stx.setAlignment(Element.ALIGN_RIGHT);
                cell_list17.addElement(stx);
                cell_list17.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list17);

                Paragraph p3 = new Paragraph();
                p3.add(new Phrase( "0.00",  catFontNormalNine));
                p3.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list18 = new PdfPCell();
                cell_list18.addElement(p3);
                cell_list18.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list18);
                table1.completeRow();

                PdfPCell cell_list19 = new PdfPCell(new Phrase(""));
                cell_list19.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list19.setBorder(0);
                table1.addCell(cell_list19);
                PdfPCell cell_list20 = new PdfPCell();
                Paragraph sertx = new Paragraph(new Phrase("Service Tax[0.00]",  catFontNormalNine));
                sertx.add(new Phrase("(",  catFontNormalNine));
                sertx.add(new Chunk(imageCurrency, 0, 0));
                sertx.add(new Phrase(")",  catFontNormalNine));
                sertx.setAlignment(Element.ALIGN_RIGHT);
                cell_list20.addElement(sertx);
                cell_list20.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list20);

                Paragraph p4 = new Paragraph();
                p4.add(new Phrase("0.00",  catFontNormalNine));
                p4.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list21 = new PdfPCell();
                cell_list21.addElement(p4);
                cell_list21.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list21);
                table1.completeRow();

                PdfPCell cell_list22 = new PdfPCell(new Phrase(""));
                cell_list22.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list22.setBorder(0);
                table1.addCell(cell_list22);

                PdfPCell cell_list23 = new PdfPCell();
                Paragraph othtx = new Paragraph(new Phrase("Other Tax[0.00]",  catFontNormalNine));
                othtx.add(new Phrase("(",  catFontNormalNine));
                othtx.add(new Chunk(imageCurrency, 0, 0));
                othtx.add(new Phrase(")", catFontNormalNine));
                othtx.setAlignment(Element.ALIGN_RIGHT);
                cell_list23.addElement(othtx);
                cell_list23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list23);

                Paragraph p5 = new Paragraph();
                p5.add(new Phrase("0.00",  catFontNormalNine));
                p5.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list24 = new PdfPCell();
                cell_list24.addElement(p5);
                cell_list24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list24);
                table1.completeRow();

                PdfPCell cell_list25 = new PdfPCell(new Phrase(""));
                cell_list25.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list25.setBorder(0);
                table1.addCell(cell_list25);

                PdfPCell cell_list26 = new PdfPCell();
                Paragraph ship = new Paragraph(new Phrase("Shipping(",  catFontNormalNine));
                ship.add(new Chunk(imageCurrency, 0, 0));
                ship.add(new Phrase(")", catFontNormalNine));
                ship.setAlignment(Element.ALIGN_RIGHT);
                cell_list26.addElement(ship);
                cell_list26.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list26);
                String shipping = "0.0";
                if(businessOrder.totdelfee != null && !businessOrder.totdelfee.equalsIgnoreCase("")) {
                    shipping = "0.00";
                }
                Paragraph p6 = new Paragraph();
                p6.add(new Phrase(shipping,  catFontNormalNine));
                p6.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list27 = new PdfPCell();
                cell_list27.addElement(p6);
                cell_list27.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list27);
                table1.completeRow();

                PdfPCell cell_list28 = new PdfPCell(new Phrase(""));
                cell_list28.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list28.setBorder(0);
                table1.addCell(cell_list28);

                PdfPCell cell_list29 = new PdfPCell();
                Paragraph ototal = new Paragraph(new Phrase("Order Total(",  catFontNormalNine));
                ototal.add(new Chunk(imageCurrency, 0, 0));
                ototal.add(new Phrase(")",  catFontNormalNine));
                ototal.setAlignment(Element.ALIGN_RIGHT);
                cell_list29.addElement(ototal);
                cell_list29.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list29);

                Paragraph p7 = new Paragraph();
                // Order Total in this branch shows totfulfillamt, not estimatedamount.
                p7.add(new Phrase(businessOrder.totfulfillamt,  catFontNormalNine));
                p7.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list30 = new PdfPCell();
                cell_list30.addElement(p7);
                cell_list30.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list30);
                table1.completeRow();

            } else {
                PdfPCell cell_list13 = new PdfPCell(new Phrase(""));
                cell_list13.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list13.setBorder(0);
                table1.addCell(cell_list13);

                PdfPCell cell_list14 = new PdfPCell();
                // Label reads "Discount[<totdisper> %](<symbol>)". The amount goes into the next
                // cell.
                Paragraph dis = new Paragraph(new Phrase("Discount[",  catFontNormalNine));
                dis.add(new Phrase(businessOrder.totdisper,  catFontNormalNine));
                dis.add(new Phrase(" %]",  catFontNormalNine));
                dis.add(new Phrase("(",  catFontNormalNine));
                dis.add(new Chunk(imageCurrency, 0, 0));
                dis.add(new Phrase(")",  catFontNormalNine));
                dis.setAlignment(Element.ALIGN_RIGHT);
                cell_list14.addElement(dis);
                cell_list14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list14);

                Paragraph p2 = new Paragraph();
                p2.add(new Phrase(businessOrder.totdisamt,  catFontNormalNine));
                p2.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list15 = new PdfPCell();
                cell_list15.addElement(p2);
                cell_list15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list15);
                table1.completeRow();

                PdfPCell cell_list16 = new PdfPCell(new Phrase(""));
                cell_list16.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list16.setBorder(0);
                table1.addCell(cell_list16);

                PdfPCell cell_list17 = new PdfPCell();
                Paragraph stx = new Paragraph(new Phrase("Sales Tax[", catFontNormalNine));
                stx.add(new Phrase(businessOrder.totsaltxper, catFontNormalNine));
                stx.add(new Phrase(" %]",  catFontNormalNine));
                stx.add(new Phrase("(",  catFontNormalNine));
                stx.add(new Chunk(imageCurrency, 0, 0));
                stx.add(new Phrase(")",  catFontNormalNine));
                stx.setAlignment(Element.ALIGN_RIGHT);
                cell_list17.addElement(stx);
                cell_list17.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list17);

                Paragraph p3 = new Paragraph();
                p3.add(new Phrase(businessOrder.totsaltx,  catFontNormalNine));
                p3.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list18 = new PdfPCell();
                cell_list18.addElement(p3);
                cell_list18.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list18);
                table1.completeRow();

                PdfPCell cell_list19 = new PdfPCell(new Phrase(""));
                cell_list19.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list19.setBorder(0);
                table1.addCell(cell_list19);
                PdfPCell cell_list20 = new PdfPCell();
                Paragraph sertx = new Paragraph(new Phrase("Service Tax[",  catFontNormalNine));
                sertx.add(new Phrase(businessOrder.totservicetaxper,  catFontNormalNine));
                sertx.add(new Phrase(" %]",  catFontNormalNine));
                sertx.add(new Phrase("(",  catFontNormalNine));
                sertx.add(new Chunk(imageCurrency, 0, 0));
                sertx.add(new Phrase(")",  catFontNormalNine));
                sertx.setAlignment(Element.ALIGN_RIGHT);
                cell_list20.addElement(sertx);
                cell_list20.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list20);

                Paragraph p4 = new Paragraph();
                p4.add(new Phrase(businessOrder.totservicetax,  catFontNormalNine));
                p4.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list21 = new PdfPCell();
                cell_list21.addElement(p4);
                cell_list21.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list21);
                table1.completeRow();

                PdfPCell cell_list22 = new PdfPCell(new Phrase(""));
                cell_list22.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list22.setBorder(0);
                table1.addCell(cell_list22);

                PdfPCell cell_list23 = new PdfPCell();
                Paragraph othtx = new Paragraph(new Phrase("Other Tax[",  catFontNormalNine));
                othtx.add(new Phrase(businessOrder.othtaxper,  catFontNormalNine));
                othtx.add(new Phrase(" %]",  catFontNormalNine));
                othtx.add(new Phrase("(",  catFontNormalNine));
                othtx.add(new Chunk(imageCurrency, 0, 0));
                othtx.add(new Phrase(")",  catFontNormalNine));
                othtx.setAlignment(Element.ALIGN_RIGHT);
                cell_list23.addElement(othtx);
                cell_list23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list23);

                Paragraph p5 = new Paragraph();
                p5.add(new Phrase( businessOrder.othtax,  catFontNormalNine));
                p5.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list24 = new PdfPCell();
                cell_list24.addElement(p5);
                cell_list24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list24);
                table1.completeRow();

                PdfPCell cell_list25 = new PdfPCell(new Phrase(""));
                cell_list25.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list25.setBorder(0);
                table1.addCell(cell_list25);

                PdfPCell cell_list26 = new PdfPCell();
                Paragraph ship = new Paragraph(new Phrase("Shipping(",  catFontNormalNine));
                ship.add(new Chunk(imageCurrency, 0, 0));
                ship.add(new Phrase(")",  catFontNormalNine));
                ship.setAlignment(Element.ALIGN_RIGHT);
                cell_list26.addElement(ship);
                cell_list26.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list26);

                // totdelfee is printed as given when it is present. A null or empty value shows as
                // "0.0".
                String shipping = "0.0";
                if(businessOrder.totdelfee != null && !businessOrder.totdelfee.equalsIgnoreCase("")) {
                    shipping = businessOrder.totdelfee;
                }

                Paragraph p6 = new Paragraph();
                p6.add(new Phrase(shipping,  catFontNormalNine));
                p6.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list27 = new PdfPCell();
                cell_list27.addElement(p6);
                cell_list27.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list27);
                table1.completeRow();

                PdfPCell cell_list28 = new PdfPCell(new Phrase(""));
                cell_list28.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list28.setBorder(0);
                table1.addCell(cell_list28);

                PdfPCell cell_list29 = new PdfPCell();
                Paragraph ototal = new Paragraph(new Phrase("Order Total(",  catFontNormalNine));
                ototal.add(new Chunk(imageCurrency, 0, 0));
                ototal.add(new Phrase(")",  catFontNormalNine));
                ototal.setAlignment(Element.ALIGN_RIGHT);
                cell_list29.addElement(ototal);
                cell_list29.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list29);

                Paragraph p7 = new Paragraph();
                // For statuses "4" and "5", Order Total shows estimatedamount, the same value as
                // Total Payable in the heading table.
                p7.add(new Phrase(businessOrder.estimatedamount,  catFontNormalNine));
                p7.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list30 = new PdfPCell();
                cell_list30.addElement(p7);
                cell_list30.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list30);
                table1.completeRow();
            }

            table1.setFooterRows(2);
            document.add(table1);
            table1.setSplitLate(false);


            Paragraph paragraph1 = new Paragraph();
            // The person's name prints in bold after the totals block.
            paragraph1.add(new Paragraph(personName, catFont));
            document.add(paragraph1);
            document.newPage();

            // Closing the document finishes the PDF and closes the file stream the writer was
            // given.
            document.close();
        } catch (Exception e) {

            // Every failure after the folders step ends here. The trace is printed and the method
            // returns normally, so the caller cannot tell from the return whether a complete file
            // was written.
            e.printStackTrace();
        }

    }
}
