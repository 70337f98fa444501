/*
 * Loads a display-settings XML document, whose path comes from a StoredFile database row, into a
 * DOM and reads and edits it with XPath. The constructor parses the file once into xmlDocument,
 * and readPageByPageId returns the children of the first node an expression matches.
 * readXMLfromDisplaySetting, readXmlSortingByPageID and getPageSize each build a fresh
 * ReadWriteXml to walk a page's Paging, Sorting and Filter elements. writeNewNodes, writeNewTags,
 * deleteOldTags and deleteAllFilterTags change the shared DOM in memory, then serialize the whole
 * document back over the path getDisplaySettingFileName returns. Errors are mostly caught and
 * printed inside each method, so failures usually show up as null results, default values or an
 * unchanged file.
 */
package com.cyreto.goodsorder;

import android.database.Cursor;
import android.util.Log;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.UpdateXmlInDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ReadWriteXml 
{
	/**
	 * Opened only in the constructor to parse the document and closed in its finally block, so it
	 * is not left open once construction returns.
	 */
	FileInputStream file = null;
	DocumentBuilderFactory builderFactory = null;
	DocumentBuilder builder = null;
	/**
	 * The in-memory DOM that this instance's queries and edits work on. It stays null when no path
	 * was found, the file was missing or parsing failed. Edits accumulate here, and each save
	 * writes the whole tree, not just the changed part.
	 */
	Document xmlDocument = null;
	/**
	 * Shared XPath evaluator; expressions are compiled anew on each call rather than cached.
	 */
	XPath xPath = null;
	
	public ReadWriteXml()
	{
		try {
			// Queries the database each time a ReadWriteXml is built; a null result (no matching
			// row) leaves file and xmlDocument null.
			String fileUril = getDisplaySettingFileName();
			if(fileUril != null)
			{
				File fileUrlXml = new File(fileUril); 
				if(fileUrlXml.exists())
				{
					file = new FileInputStream(fileUrlXml);
				}//if(fileUrlXml.exists())
				else
				{
					file = null;
				}
			}
			
			// The builder is created even without a file, so a missing file ends in the log
			// message below rather than an exception.
			builderFactory = DocumentBuilderFactory.newInstance();
			builder = builderFactory.newDocumentBuilder();
			//Document to understand XML File
			
			if(file != null)
			{
				xmlDocument = builder.parse(file);
			}
			else
			{
				Log.i("ReadWriteXml", "File not Found!!!");
			}
			// Reached only if nothing above threw; a SAXException or IOException from parsing
			// skips it and leaves xPath null.
			xPath = XPathFactory.newInstance().newXPath();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}//try-catch
		finally
		{
			// Closing here is fine because DocumentBuilder.parse has already read the stream to
			// the end; the parsed DOM does not depend on it afterwards.
			if(file != null)
			{
				try
				{
					file.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}//ReadWriteXml()

	/**
	 * Evaluates the expression for the first matching node only (XPathConstants.NODE) and returns
	 * that node's child list, which includes whitespace text nodes, so callers filter on
	 * ELEMENT_NODE. Returns null when there is no document, no match, or the expression fails. For
	 * example, an expression selecting Page with PageID 5 returns the children of the first such
	 * Page, and an empty list if it has none.
	 */
	public NodeList readPageByPageId( String expression )
	{
		NodeList nodeList = null;
		try
		{
			System.out.println("*******************************");
			System.out.println(expression);
			if(xmlDocument != null)
			{
				Node node = (Node) xPath.compile(expression).evaluate(xmlDocument, XPathConstants.NODE);
				if(node != null)
				{
					nodeList = node.getChildNodes();
				}			
			}
			else
			{
				Log.i("ReadWriteXml", "XML File Not Valid!!!");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}//try-catch
		
		return nodeList;
		
	}//readPageByPageId()
	
	/**
	 * Adds a group of three named child elements (the Val_1 to Val_3 name/value pairs) under the
	 * first node the expression matches, choosing where by what that node already holds. A child
	 * element named Control (any case) wins even if a Column is also present: a new Control
	 * holding the three elements is appended. Otherwise an existing Column receives them through
	 * writeNewTags. With neither, an empty Control (if the node itself is named Filter) or Column
	 * is appended, saved, and then filled by writeNewTags.
	 */
	public void writeNewNodes(String expression, String Val_1_Name, String Val_1_value, 
			String Val_2_Name, String Val_2_value, String Val_3_Name, String Val_3_value) 
	{
		boolean isThereControlTag = false;
		boolean isThereColumnTag = false;
		System.out.println(expression);
		if(xmlDocument != null)
		{
			try 
			{
				Node node = null;
				NodeList nodeList = null;
				
					node = (Node) xPath.compile(expression).evaluate(xmlDocument, XPathConstants.NODE);
					if(node != null)
					{
						Log.i("ReadWrite:--", "NodeName:- "+node.getNodeName());
						nodeList = node.getChildNodes();

						// Only sets the two flags; the loop runs over all children rather than
						// stopping at the first match, and text or comment children are skipped by
						// the node type test.
						for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
						{
							final Node child = nodeList.item(i);

							if (child.getNodeType() == Node.ELEMENT_NODE) 
							{
								try 
								{
									if(nodeList.item(i).getNodeName().equalsIgnoreCase("Control"))
									{
										isThereControlTag = true;
									}
									else if(nodeList.item(i).getNodeName().equalsIgnoreCase("Column"))
									{
										isThereColumnTag = true;
									}
									System.out.println(nodeList.item(i).getNodeName() + " : ");
								}
								catch(NullPointerException e)
								{
									e.printStackTrace();
								}//try-catch()
							}//if()
						}//for()
						
						if(isThereControlTag)
						{
							System.out.println(" There is already Control Tag...");
							// Each call in this branch appends another Control, so repeated calls
							// with the same values give duplicate Control siblings rather than
							// updating one.
							Element contolElement = xmlDocument.createElementNS(null, "Control");
							
							// createElement throws DOMException if a name is not a legal XML name;
							// the outer handler catches it before anything is appended to node or
							// saved.
							Element ColumnName = xmlDocument.createElement(Val_1_Name);
							ColumnName.appendChild(xmlDocument.createTextNode(Val_1_value));
							
							Element SortingDirection = xmlDocument.createElement(Val_2_Name);
							SortingDirection.appendChild(xmlDocument.createTextNode(Val_2_value));
							
							Element SortingOrder = xmlDocument.createElement(Val_3_Name);
							SortingOrder.appendChild(xmlDocument.createTextNode(Val_3_value));
				
							contolElement.appendChild(ColumnName);
							contolElement.appendChild(SortingDirection);
							contolElement.appendChild(SortingOrder);
							
							node.appendChild(contolElement);
							
							try
				 		    {
								TransformerFactory transformerFactory = TransformerFactory.newInstance();
								Transformer transformer = transformerFactory.newTransformer();
								DOMSource domSource = new DOMSource(xmlDocument);
								// Rewrites the entire document to the path from the database,
								// which is queried again here rather than reused from
								// construction.
								StreamResult streamResult = new StreamResult(new File(getDisplaySettingFileName()));
								
								transformer.transform(domSource, streamResult);
								
								System.out.println("The XML File was updated");
								// Started only after transform returns without an exception; a
								// failed save skips it.
								new UpdateXmlInDB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				 		    } 
							catch (TransformerConfigurationException e) 
				 		    {
				 		    	e.printStackTrace();
				 		    } 
							catch (TransformerFactoryConfigurationError e) 
				 		    {
				 		    	e.printStackTrace();
				 		    } 
							catch (TransformerException e) 
				 		    {
				 		    	e.printStackTrace();
				 		    }
							catch (Exception e) 
				 		    {
				 		    	e.printStackTrace();
				 		    }
						}//if(isThereControlTag)
						else if(isThereColumnTag)
						{
							System.out.println(" There is already Column Tag...");
							
							// The '/Column' step selects the first Column child, so values go into
							// that one even when several exist. Repeated calls add further triples
							// into the same Column unless deleteOldTags has emptied it first.
							String controlTag = expression + "/Column";
							writeNewTags(controlTag , Val_1_Name , Val_1_value , Val_2_Name , Val_2_value , Val_3_Name , Val_3_value );
						}//if(isThereColumnTag)
						else
						{
							// Example: a path ending in '/Filter' with no Control or Column child
							// gets an empty Control appended, while a path ending in '/Sorting'
							// gets an empty Column. The name test is case-insensitive.
							if(node.getNodeName().toString().equalsIgnoreCase("Filter"))
				 			{
				 				node.appendChild(xmlDocument.createElementNS(null, "Control"));
				 			}
				 			else
				 			{
				 				node.appendChild(xmlDocument.createElementNS(null, "Column"));
				 			}
				 			
				 			
				 			try
				 		    {
				 				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				 				DOMSource domSource = new DOMSource(xmlDocument);
				 				StreamResult streamResult = new StreamResult(new File(getDisplaySettingFileName()));
				 				
				 				// This save writes the empty element only and starts no update
				 				// task; writeNewTags below saves again with the values and starts
				 				// it.
				 				transformer.transform(domSource, streamResult);
				 				
				 				System.out.println("The XML File was updated");
				 				
				 				// write the values into the tag that was just created
				 				if(node.getNodeName().toString().equalsIgnoreCase("Filter"))
					 			{
					 				String controlTag = expression + "/Control";
					 				writeNewTags(controlTag , Val_1_Name , Val_1_value , Val_2_Name , Val_2_value , Val_3_Name , Val_3_value );
					 			}
					 			else
					 			{
					 				String columnTag = expression + "/Column";
					 				writeNewTags(columnTag , Val_1_Name , Val_1_value , Val_2_Name , Val_2_value , Val_3_Name , Val_3_value );
					 			}
				 		    } 
				 			catch (TransformerConfigurationException e) 
				 		    {
				 		    	e.printStackTrace();
				 		    } 
				 			catch (TransformerFactoryConfigurationError e) 
				 		    {
				 		    	e.printStackTrace();
				 		    } 
				 			catch (TransformerException e) 
				 		    {
				 		    	e.printStackTrace();
				 		    }
						}
					}//if(node != null)
			}
			catch (XPathExpressionException e) 
			{
				e.printStackTrace();
			}
			catch (DOMException e) 
			{
				e.printStackTrace();
			}
			
		}//if(xmlDocument != null)
		else
		{
			Log.i("ReadWriteXml", "XML File Not Valid!!!");
		}//if(xmlDocument != null)
	}//writeNewNodes()
	
	/**
	 * Appends three elements, each named by a Val_n_Name and holding Val_n_value as text, to the
	 * end of the first node the expression matches, then saves the whole document and starts
	 * UpdateXmlInDB. Nothing is changed or saved when no node matches. Existing children are kept,
	 * so writing the same names twice gives, for instance, two ColumnName elements. The readers
	 * loop over children and keep the last one they see.
	 */
	public void writeNewTags(String expression, String Val_1_Name, String Val_1_value, 
			String Val_2_Name, String Val_2_value, String Val_3_Name, String Val_3_value) 
	{
		try 
		{
			System.out.println("-----------------------------------------------------");
			System.out.println(expression);
			// A null xPath throws NullPointerException here, which the final catch-all handles, so
			// nothing is written.
			Node node = (Node) xPath.compile(expression).evaluate(xmlDocument, XPathConstants.NODE);
			
			if(node != null)
			{
				Element ColumnName = xmlDocument.createElement(Val_1_Name);
	 			ColumnName.appendChild(xmlDocument.createTextNode(Val_1_value));
	 			
	 			Element SortingDirection = xmlDocument.createElement(Val_2_Name);
	 			SortingDirection.appendChild(xmlDocument.createTextNode(Val_2_value));
	 			
	 			Element SortingOrder = xmlDocument.createElement(Val_3_Name);
	 			SortingOrder.appendChild(xmlDocument.createTextNode(Val_3_value));
	 		
	 			// Appended in parameter order, so the element order in the file is Val_1, Val_2,
	 			// Val_3.
	 			node.appendChild(ColumnName);
	 			node.appendChild(SortingDirection);
	 			node.appendChild(SortingOrder);
	 			
	 			try
	 		    {
	 				TransformerFactory transformerFactory = TransformerFactory.newInstance();
	 				Transformer transformer = transformerFactory.newTransformer();
	 				DOMSource domSource = new DOMSource(xmlDocument);
	 				StreamResult streamResult = new StreamResult(new File(getDisplaySettingFileName()));
	 				
	 				transformer.transform(domSource, streamResult);
	 				
	 				System.out.println("The XML File was updated");
	 				new UpdateXmlInDB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	 		    } 
	 			catch (TransformerConfigurationException e) 
	 		    {
	 		    	e.printStackTrace();
	 		    } 
	 			catch (TransformerFactoryConfigurationError e) 
	 		    {
	 		    	e.printStackTrace();
	 		    } 
	 			catch (TransformerException e) 
	 		    {
	 		    	e.printStackTrace();
	 		    }
	 			catch (Exception e) 
	 		    {
	 		    	e.printStackTrace();
	 		    }
			}
		} 
		catch (XPathExpressionException e) 
		{
			e.printStackTrace();
		}
		catch (DOMException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}//writeNewTags()
	
	/**
	 * Empties the first node the expression matches while keeping the node itself, then saves and
	 * starts UpdateXmlInDB; the save happens even if the node had no children. A later
	 * writeNewNodes on the parent then finds the emptied Column and writes fresh values into it
	 * instead of adding to old ones.
	 */
	public void deleteOldTags(String controlTag)
	{
		System.out.println(controlTag);
		if(xmlDocument != null)
		{
			try 
			{
				Node node = null;
				NodeList nodeList = null;
				node = (Node) xPath.compile(controlTag).evaluate(xmlDocument, XPathConstants.NODE);
				
				if(node != null)
				{
					nodeList = node.getChildNodes();
					System.out.println("NodeList Size:="+nodeList.getLength());
					
					// The list from getChildNodes is live, so removal runs from the end; going
					// forward would shift later children down and skip every second one. Each
					// child, text nodes included, is removed as a plain Node.
					for (int i = nodeList.getLength() - 1; i >= 0 ; i--) 
					{
						try
						{
							Node e = nodeList.item(i);
			 				// Removing through the child's parent works for every child here,
			 				// since each one's parent is node.
			 				e.getParentNode().removeChild(e);
						}
						catch(NullPointerException e)
						{
							e.printStackTrace();
						}
					}
					
					try
		 		    {
						TransformerFactory transformerFactory = TransformerFactory.newInstance();
						Transformer transformer = transformerFactory.newTransformer();
						DOMSource domSource = new DOMSource(xmlDocument);
						StreamResult streamResult = new StreamResult(new File(getDisplaySettingFileName()));
						
						transformer.transform(domSource, streamResult);
						
						System.out.println("The XML File was updated");
						new UpdateXmlInDB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 		    } 
					catch (TransformerConfigurationException e) 
		 		    {
		 		    	e.printStackTrace();
		 		    } 
					catch (TransformerFactoryConfigurationError e) 
		 		    {
		 		    	e.printStackTrace();
		 		    } 
					catch (TransformerException e) 
		 		    {
		 		    	e.printStackTrace();
		 		    }
					catch (Exception e) 
		 		    {
		 		    	e.printStackTrace();
		 		    }
					
				}//if(node != null)
				
			}
			catch (XPathExpressionException e) 
			{
				e.printStackTrace();
			}
			catch (DOMException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}//if(xmlDocument != null)
		else
		{
			Log.i("ReadWriteXml", "XML File Not Valid!!!");
		}//if(xmlDocument != null)
	}//deleteOldTags()
	
	/**
	 * Reads FileUrl, FileName and FileBinary from the StoredFile query and returns FileUrl, or
	 * null when the query gives no rows. When the FileUrl path does not exist, the blob is written
	 * to a file named FileName inside CommonMethods.displaySettingXmlPath, creating that directory
	 * first. The returned value is still FileUrl, not the path just written. Called by the
	 * constructor and by every save, so each save repeats the query and may rewrite the blob file.
	 */
	public String getDisplaySettingFileName()
	{
		
		byte[] blob =null;
		String fileName = null;
		String xmlfileName = null;
		
		Cursor cur = null;		
		
		// Columns are read from whatever row the cursor is positioned on when DBAdapter.getAllRows
		// returns it.
		cur = DBAdapter.getAllRows("StoredFile", "StroredFileTypeID = '10'");
		
		if( cur!=null && cur.getCount()>0)
		{
			
			fileName = cur.getString(cur.getColumnIndex("FileUrl"));
			xmlfileName = cur.getString(cur.getColumnIndex("FileName"));
			cur.getString(cur.getColumnIndex("FileExt"));
			blob = cur.getBlob(cur.getColumnIndex("FileBinary"));				
		}
		
		// Closed before the file work below; only the copied strings and the blob array are used
		// after this point.
		if( cur != null ) cur.close();
		
		if(fileName != null)
		{
			File fileUrlXml = new File(fileName);
			if(fileUrlXml.exists())
			{
				Log.i("ReadWriteXml", " File alreday Exist!!!");
			}//if(fileUrlXml.exists())
			else
			{
				File dir = new File(CommonMethods.displaySettingXmlPath);
				if(!dir.exists())
				{
					dir.mkdirs();
				}//if(!dir.exists())
				File outputFile = new File(CommonMethods.displaySettingXmlPath, xmlfileName);
				// With no stored binary nothing is written and the missing FileUrl path is still
				// returned; the constructor then finds no file and leaves xmlDocument null.
				if(blob != null)
				{
					try
					{
						FileOutputStream output = new FileOutputStream(outputFile);
						output.write(blob);
						output.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}//try-catch()
				}//if(blob != null)
			
			}//if(fileUrlXml.exists())
		}//if(fileName != null)
	    
		return fileName;
	}//getDisplaySettingFileName
	
	/**
	 * Collects the FilterOption ID and Value plus one page's PageName, SaveFilter,
	 * Paging/PageSize, Sorting/Column values and Filter/Control entries into a DisplaySettingXML.
	 * Each setter runs only for a value that was found, so fields absent from the file keep
	 * whatever DisplaySettingXML holds by default. It reads through new ReadWriteXml objects,
	 * which parse the file from disk again, so the result reflects the file as last saved rather
	 * than this instance's DOM.
	 */
	public DisplaySettingXML readXMLfromDisplaySetting(String pageId)
	{
		DisplaySettingXML displaySetting = new DisplaySettingXML();
		String filterOptionId = null;
		String filterOptionValue = null;
		String pageName = null;
		String savefilter = null;
		int NUM_ITEMS_PAGE = 0;
		
		String controlId = null;
		String controlType = null;
		String controlValue = null;
		
		String ColumnName = null;
		String SortingDirection = null;
		String SortingOrder = null;
        
		ArrayList<ControlXML> arrayListControlXL = null;
        
		NodeList nodeListFilter = null;
		ReadWriteXml xmlObj = new ReadWriteXml();
		
		nodeListFilter = xmlObj.readPageByPageId("/DisplaySettings/FilterOption");
		
		for (int i = 0; (nodeListFilter != null) && (i < nodeListFilter.getLength()); i++) 
		{
			final Node child = nodeListFilter.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) 
			{
				try 
				{
					if(nodeListFilter.item(i).getNodeName().equalsIgnoreCase("ID"))
					{
						// getFirstChild is null for an empty element; the NullPointerException
						// lands in the catch below and the value stays unchanged.
						filterOptionId = child.getFirstChild().getNodeValue();
					}//if(nodeListFilter.item(i).getNodeName().equalsIgnoreCase("ID"))
					if(nodeListFilter.item(i).getNodeName().equalsIgnoreCase("Value"))
					{
						filterOptionValue = child.getFirstChild().getNodeValue();
					}//if(nodeListFilter.item(i).getNodeName().equalsIgnoreCase("Value"))
				
				}//try()
				catch (Exception e)
				{
					e.printStackTrace();
				}//try-catch()
			
			}//if(nodeListFilter.item(i).getNodeType() == Node.ELEMENT_NODE)

		}//for (int i = 0; (nodeListFilter != null) && (i < nodeListFilter.getLength()); i++)
		
					// pageId is placed inside single quotes in the XPath; a value containing an
					// apostrophe makes the expression invalid, readPageByPageId returns null and
					// no page values are read.
					NodeList nodeList = new ReadWriteXml().readPageByPageId("/DisplaySettings/Pages/Page[@PageID='"+pageId+"']");
					for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
					{
						final Node child = nodeList.item(i);
						if (child != null && child.getNodeType() == Node.ELEMENT_NODE) 
						{
							try 
							{
									if(nodeList.item(i).getNodeName().equalsIgnoreCase("PageName"))
									{
										pageName = child.getFirstChild().getNodeValue();
									}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("PageName"))
									if(nodeList.item(i).getNodeName().equalsIgnoreCase("SaveFilter"))
									{
										savefilter = child.getFirstChild().getNodeValue();
									}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("SaveFilter"))
									
									if(nodeList.item(i).getNodeName().equalsIgnoreCase("Paging"))
									{
										NodeList nodeListChild = nodeList.item(i).getChildNodes();
										for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
										{
											Node sub = nodeListChild.item(j);

											if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
											{
												try 
												{
													if(nodeListChild.item(j).getNodeName().equalsIgnoreCase("PageSize"))
													{
														String pageSizeString = sub.getFirstChild().getNodeValue();
														
														try
														{
															// Only positive numbers count: '20' gives 20, while
															// '0', '-5' or 'abc' (NumberFormatException, caught)
															// leave NUM_ITEMS_PAGE at 0.
															if(Integer.valueOf(pageSizeString)>0)
															{
																NUM_ITEMS_PAGE = Integer.valueOf(pageSizeString);
															}//
														}//
														catch(Exception e)
														{
															e.printStackTrace();
														}//try-catch()
														
													}//if(nodeListChild.item(j).getNodeName().equalsIgnoreCase("PageSize"))
												}//try()
												catch(Exception e)
												{
													e.printStackTrace();
												}//try-catch()
												
											}//if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
											
										}//for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
										
									}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("Paging"))
									
									if(nodeList.item(i).getNodeName().equalsIgnoreCase("Sorting"))
									{
										NodeList nodeListChild = nodeList.item(i).getChildNodes();
										for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
										{
											Node sub = nodeListChild.item(j);
											if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
											{
												// Each Column's children overwrite the same three
												// variables, so with several Column elements the
												// values from the last one win.
												if(sub.getNodeName().equalsIgnoreCase("Column"))
												{
													try 
													{
														NodeList nodeListThird = sub.getChildNodes();
														for (int k = 0; (nodeListThird != null) && (k < nodeListThird.getLength()); k++) 
														{
															Node third = nodeListThird.item(k);
															if(third.getNodeType() == Node.ELEMENT_NODE) 
															{
																try
																{
																	if(third.getNodeName().equalsIgnoreCase("ColumnName"))
																	{
																		ColumnName = third.getFirstChild().getNodeValue();
																	}//if(third.getNodeName().equalsIgnoreCase("ColumnName"))
																	if(third.getNodeName().equalsIgnoreCase("SortingDirection"))
																	{
																		SortingDirection = third.getFirstChild().getNodeValue();
																	}//if(third.getNodeName().equalsIgnoreCase("SortingDirection"))
																	if(third.getNodeName().equalsIgnoreCase("SortingOrder"))
																	{
																		SortingOrder = third.getFirstChild().getNodeValue();
																	}//if(third.getNodeName().equalsIgnoreCase("SortingOrder"))
																}//try()
																catch(Exception e)
																{
																	e.printStackTrace();
																}//try-catch()
															
															}//if(third.getNodeType() == Node.ELEMENT_NODE) 
														
														}//for (int k = 0; (nodeListThird != null) && (k < nodeListThird.getLength()); k++) 
						
													}//try()
													catch(Exception e)
													{
														e.printStackTrace();
													}//try-catch()
													
												}//if(sub.getNodeName().equalsIgnoreCase("Column"))
												
												
											}//if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE
											
										}//for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
										
									}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("Sorting"))
									
									if(nodeList.item(i).getNodeName().equalsIgnoreCase("Filter"))
									{
										NodeList nodeListChild = nodeList.item(i).getChildNodes();
										// The list is recreated for each Filter element, so only
										// the last Filter's controls survive.
										arrayListControlXL = new ArrayList<ControlXML>();
										
										for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
										{
											Node sub = nodeListChild.item(j);
											if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
											{
												if(sub.getNodeName().equalsIgnoreCase("Control"))
												{
													try 
													{
														NodeList nodeListForth = sub.getChildNodes();
														ControlXML controlXML = new ControlXML(); 
														// Reset for each Control so one Control's values do
														// not carry into the next; the setters below then
														// fire only for fields this Control has.
														controlType = null;
														controlId = null;
														controlValue = null;
														for (int k = 0; (nodeListForth != null) && (k < nodeListForth.getLength()); k++) 
														{
															
														    Node fourth = nodeListForth.item(k);
														    
														    if(fourth.getNodeType() == Node.ELEMENT_NODE) 
														    {
														    	try
																{
																	if(fourth.getNodeName().equalsIgnoreCase("ControlType"))
																	{
																		controlType = fourth.getFirstChild().getNodeValue();
																	}//if(fourth.getNodeName().equalsIgnoreCase("ControlType"))
																	if(fourth.getNodeName().equalsIgnoreCase("ControlID"))
																	{
																		controlId = fourth.getFirstChild().getNodeValue();
																	}//if(fourth.getNodeName().equalsIgnoreCase("ControlID"))
																	if(fourth.getNodeName().equalsIgnoreCase("ControlValue"))
																	{
																		controlValue = fourth.getFirstChild().getNodeValue();
																	}//if(fourth.getNodeName().equalsIgnoreCase("ControlValue"))
																	
																	// These setters run after every element child rather
																	// than once per Control, setting the same values
																	// again; the outcome equals setting them once after
																	// the loop.
																	if(controlType != null)
																	{
																		controlXML.setControlType(controlType);
																	}//if(controlType != null)
																	
																	if(controlId != null)
																	{
																		controlXML.setControlID(controlId);
																	}//if(controlId != null)
																	
																	if(controlValue != null)
																	{
																		controlXML.setControlValue(controlValue);
																	}//if(controlValue != null)
																	
																}//try()
																catch(Exception e)
																{
																	e.printStackTrace();
																}//try-catch()
														    }//if(fourth.getNodeType() == Node.ELEMENT_NODE) 
														    
														    
														}//for (int k = 0; (nodeListForth != null) && (k < nodeListForth.getLength()); k++) 
														
														// A Control with no recognised children still adds
														// an entry to the list.
														if(controlXML != null)
														{
															arrayListControlXL.add(controlXML);
														}//if(controlXML != null)
														
													}//try()
													catch(Exception e)
													{
														e.printStackTrace();
													}//try-catch()
													
												}//if(sub.getNodeName().equalsIgnoreCase("Control"))
												
											}//if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
											
										}//for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
										
									}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("Filter"))	
									
								}//try()
								catch (Exception e)
								{
									e.printStackTrace();
								}//try-catch()
							
							}//if (child != null && child.getNodeType() == Node.ELEMENT_NODE) 
	
						}//for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
					
				       if(filterOptionId != null)
				      {
				       displaySetting.setFilterOptionID(filterOptionId);
				      }//if(filterOptionId != null)
				       
				       if(filterOptionValue != null)
				       {
				       displaySetting.setFilterOptionValue(filterOptionValue);
				       }//if(filterOptionValue != null)
					        if(pageName != null)
					        {
					         displaySetting.setPageName(pageName);
					        }//if(pageName != null)
					        if(savefilter != null)
					        {
					        	displaySetting.setSaveFilter(savefilter);
					        }//if(savefilter != null)
					        // Example: SaveFilter present but no valid PageSize sets page size 0;
					        // no SaveFilter and PageSize 25 sets 25; neither leaves page size
					        // unset.
					        if(savefilter != null || NUM_ITEMS_PAGE > 0)
					        {
					         displaySetting.setPageSize(NUM_ITEMS_PAGE);
					        }//if(savefilter != null || NUM_ITEMS_PAGE > 0)
					         
					         if(ColumnName != null)
						     {
					        	 displaySetting.setColumnName(ColumnName);
						     }//if(ColumnName != null)
					         
					         if(SortingDirection != null)
						     {
					        	 displaySetting.setSortingDirection(SortingDirection);
						     }//if(SortingDirection != null)
					         
					         if(SortingOrder != null)
						     {
					        	 displaySetting.setSortingOrder(SortingOrder);
						     }//if(SortingOrder != null)
					          
	              // A Filter with no Control children leaves the list unset, the same as having no
	              // Filter at all.
	              if((arrayListControlXL != null) && (arrayListControlXL.size()>0))
			 	   {
				         displaySetting.setArrayListControlXML(arrayListControlXL); 
				   }//if((arrayListControlXL != null) && (arrayListControlXL.size()>0))  
				   
		         return displaySetting;
	}//readXMLfromDisplaySetting()
	
	
	
	/**
	 * Reads ColumnName, SortingDirection and SortingOrder from the first Sorting/Column of the
	 * given page, through a freshly parsed ReadWriteXml. readXMLfromDisplaySetting keeps the last
	 * Column's values, but this uses only the first Column the XPath matches; within it, a
	 * repeated child name keeps the last value. Values not found are left unset on the result.
	 */
	public DisplaySettingXML readXmlSortingByPageID(String PageId)
	{
		DisplaySettingXML displaySetting = new DisplaySettingXML();
		String ColumnName = null;
		String SortingDirection = null;
		String SortingOrder = null;
		
		NodeList nodeList = null;
		ReadWriteXml xmlObj = new ReadWriteXml();
		
		nodeList = xmlObj.readPageByPageId("/DisplaySettings/Pages/Page[@PageID= '"+PageId+"']/Sorting/Column");
		
		for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
		{
			final Node child = nodeList.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) 
			{
				try 
				{
					if(nodeList.item(i).getNodeName().equalsIgnoreCase("ColumnName"))
					{
						// An empty element has no first child; the resulting NullPointerException
						// is caught below and this value stays null.
						ColumnName = child.getFirstChild().getNodeValue();
					}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("ColumnName"))
					if(nodeList.item(i).getNodeName().equalsIgnoreCase("SortingDirection"))
					{
						SortingDirection = child.getFirstChild().getNodeValue();
					}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("SortingDirection"))
					if(nodeList.item(i).getNodeName().equalsIgnoreCase("SortingOrder"))
					{
						SortingOrder = child.getFirstChild().getNodeValue();
					}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("SortingOrder"))
					
				}//try()
				catch (Exception e)
				{
					e.printStackTrace();
				}//try-catch()
			
			}//if (child.getNodeType() == Node.ELEMENT_NODE) 
		
		}//for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
		
	
			if(ColumnName != null)
			{
				displaySetting.setColumnName(ColumnName);
			}//if(ColumnName != null)
			if(SortingDirection != null)
			{
				displaySetting.setSortingDirection(SortingDirection);
			}//if(SortingDirection != null)
			if(SortingOrder != null)
			{
				displaySetting.setSortingOrder(SortingOrder);
			}//if(SortingOrder != null)
			
		return displaySetting;
	}//readXmlSortingByPageID()
	
	
	
	/**
	 * Removes every node the expression matches (NODESET), not only the first, working from the
	 * last match back to the first, then saves and starts UpdateXmlInDB even when nothing matched.
	 * For example, a path ending in 'Filter/Control' under one Page deletes each Control of that
	 * Filter.
	 */
	public void deleteAllFilterTags(String controlTag)
	{
		NodeList nodeList;
		System.out.println(controlTag);
		try
		{
			nodeList = (NodeList) xPath.compile(controlTag).evaluate(xmlDocument, XPathConstants.NODESET); 
			for (int i = nodeList.getLength() - 1; i >= 0 ; i--) 
			{
				try
				{
					// Each match must be an Element. An attribute or text match throws
					// ClassCastException, which this inner handler does not catch, so the outer
					// catch-all ends the method before the save and earlier removals stay only in
					// memory.
					Element e = (Element) (nodeList.item(i));				
	 				e.getParentNode().removeChild(e);
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
			}
		
			try
		    {
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource domSource = new DOMSource(xmlDocument);
				StreamResult streamResult = new StreamResult(new File(getDisplaySettingFileName()));
				
				transformer.transform(domSource, streamResult);
				
				System.out.println("The XML File was updated");
				new UpdateXmlInDB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    } 
			catch (TransformerConfigurationException e) 
		    {
		    	e.printStackTrace();
		    } 
			catch (TransformerFactoryConfigurationError e) 
		    {
		    	e.printStackTrace();
		    } 
			catch (TransformerException e) 
		    {
		    	e.printStackTrace();
		    }
			catch (Exception e) 
		    {
		    	e.printStackTrace();
		    }
		
		}
		catch (XPathExpressionException e) 
		{
			e.printStackTrace();
		}
		catch (DOMException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}//deleteAllFilterTags()
	
	/**
	 * Returns the page's Paging/PageSize when it parses to a positive integer, else 30. Example:
	 * '25' gives 25, while '0', '-3', 'abc' or a missing page or element give 30. With several
	 * PageSize elements, the last positive one wins. Like the other readers, it parses the file
	 * anew through a new ReadWriteXml.
	 */
	public int getPageSize(String pageId)
	{
		String pageSizeString = null;
		int NUM_ITEMS_PAGE = 30;
		NodeList nodeList = null;
		ReadWriteXml xmlObj = new ReadWriteXml();
		
		nodeList = xmlObj.readPageByPageId("/DisplaySettings/Pages/Page[@PageID='"+pageId+"']");
		for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
		{
			final Node child = nodeList.item(i);
			if (child != null && child.getNodeType() == Node.ELEMENT_NODE) 
			{
				try 
				{
						if(nodeList.item(i).getNodeName().equalsIgnoreCase("Paging"))
						{
							NodeList nodeListChild = nodeList.item(i).getChildNodes();
							for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
							{
								Node sub = nodeListChild.item(j);

								if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
								{
									try 
									{
										if(nodeListChild.item(j).getNodeName().equalsIgnoreCase("PageSize"))
										{
											pageSizeString = sub.getFirstChild().getNodeValue();
											
											try
											{
												if(Integer.valueOf(pageSizeString)>0)
												{
													NUM_ITEMS_PAGE = Integer.valueOf(pageSizeString);
												}//
											}//
											catch(Exception e)
											{
												e.printStackTrace();
											}//try-catch()
											
										}//if(nodeListChild.item(j).getNodeName().equalsIgnoreCase("PageSize"))
									}//try()
									catch(Exception e)
									{
										e.printStackTrace();
									}//try-catch()
									
								}//if (sub != null && sub.getNodeType() == Node.ELEMENT_NODE) 
								
							}//for (int j = 0; (nodeListChild != null) && (j < nodeListChild.getLength()); j++) 
							
						}//if(nodeList.item(i).getNodeName().equalsIgnoreCase("Paging"))
					
				}//try()
				catch (Exception e)
				{
					e.printStackTrace();
				}//try-catch()
			}//if (child != null && child.getNodeType() == Node.ELEMENT_NODE) 

		}//for (int i = 0; (nodeList != null) && (i < nodeList.getLength()); i++) 
		return NUM_ITEMS_PAGE;
	}
	
}//class ReadWriteXml
