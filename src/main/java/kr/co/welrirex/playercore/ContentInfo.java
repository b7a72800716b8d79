package kr.co.welrirex.playercore;

// 콘텐츠의 정보를 나타낸다
public class ContentInfo {

    // 컨텐츠의 넓이
    int width;

    // 컨텐츠의 높이
    int height;

    // 카테고리 정보. 수직 방향이나 수평 방향이나 둘 다 지원하는 경우 Adaptive를 사용한다.
    public static final int OrientationHorizontal = 0;
    /**
     * Codes stored in orientation by native getContentInfo.
     */
    public static final int OrientationVertical = 1;
    public static final int OrientationAdaptive = 2;

    // 컨텐츠의 카테고리
    public int orientation;
}
