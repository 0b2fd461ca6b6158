/*
 * Holds one category entry: a name, an id, a total and a bitmap. Each of the three constructors
 * fills a different subset. Strings not given stay "" and an image not given stays null. The
 * setters replace single values in place.
 */
package ps.soft.perfect.perfectbrand;

import android.graphics.Bitmap;

class SpinnerModel {
	private String mCat_ID = "";
	private String mCat_Name = "";
	private String mTotal = "";
	private Bitmap mCatImage;

	public SpinnerModel(String Cat_Name) {
		mCat_Name = Cat_Name;
	}

	public SpinnerModel(String Cat_Name, String Cat_ID, Bitmap CatImage) {
		mCat_Name = Cat_Name;
		mCat_ID = Cat_ID;
		mCatImage = CatImage;
	}
	public SpinnerModel(String Cat_Name, String Cat_ID,String Total) {
		mCat_Name = Cat_Name;
		mCat_ID = Cat_ID;
		mTotal = Total;
	}

	public String getCatId() {
		return mCat_ID;
	}

	public String getCatName() {
		return mCat_Name;
	}

	public Bitmap getImage() {
		return mCatImage;
	}
	public String getTotal() {
		return mTotal;
	}

	public void setCatId(String id) {
		mCat_ID = id;
	}

	public void setCatName(String name) {
		mCat_Name = name;
	}

	public void setImage(Bitmap img) {
		mCatImage = img;
	}
	public void setTotal(String xTotal) {
		mTotal = xTotal;
	}
}
