/*
 * Reversibly reorders a byte array in blocks of minl bytes. enwrap prepends random padding and
 * permutes the blocks, and dewrap applies the inverse permutation and strips the padding. Both
 * take the block order from breakList, which seeds java.util.Random with a constant. The same
 * length therefore always yields the same order, so dewrap can undo enwrap without any stored
 * order.
 */
package shark.lib.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 分块存储
public class MixFileSecurityWrap {

    public final  static  int minl=4;
    private final static int WRAP_KEY = 256394863;

    /**
     * 在数据前补随机字节使长度为 minl 的整数倍，再按固定顺序打乱各块
     */
    public static byte[] enwrap(byte[] b){
        // Padding is always between 1 and minl bytes: a 10-byte input gets 2 and becomes 12, while
        // an 8-byte input gets a full 4 and also becomes 12.
        int padLength=minl-(b.length%minl);
        int len= padLength+b.length;
        byte[] padding=getBytes(padLength);
        byte[] padded=new byte[len];
        byte[] wrapped=new byte[len];

        System.arraycopy(padding,0,padded,0,padLength);
        System.arraycopy(b,0,padded,padLength,len-padLength);
        // Callers must keep padLength, since dewrap needs it to drop the padding.
        List<Integer> breakList = breakList(len);

        for(int i=0;i<breakList.size();i++){
            int ps=breakList.get(i);
            // Output block i is input block breakList[i]; dewrap reverses exactly this mapping.
            System.arraycopy(padded,ps*minl,wrapped,i*minl,minl);
        }

        return wrapped;
    }

    /**
     * 还原各块顺序并去掉前面补的 padLength 个字节
     */
    public static byte[] dewrap(byte[] b,int padLength){

        // b.length must be a multiple of minl, as enwrap produces, because the order depends only
        // on that length and length/minl truncates any remainder.
        List<Integer> breakList = breakList(b.length);
        byte [] padded = new byte[b.length];
        byte [] unwrapped = new byte[b.length-padLength];
        for(int i=0;i<breakList.size();i++){
            int ps=breakList.get(i);
            System.arraycopy(b,i*minl,padded,ps*minl,minl);
        }
        System.arraycopy(padded,padLength,unwrapped,0,unwrapped.length);
        return unwrapped;
    }

    /**
     * 获取int序列的打断顺序
     */
    public static List<Integer> breakList(int length){
        // Drawing indices 0..n-1 without replacement yields a permutation; for length 12 that is 3
        // block indices.
        List<Integer> list = getList(length/minl);
        List<Integer> rs = new ArrayList<>();
        Random random = new Random(WRAP_KEY);
        while(list.size()>0){
            int idx = random.nextInt(list.size());
            rs.add(list.get(idx));
            list.remove(idx);
        }
        return rs;
    }

    public static List<Integer> getList(int length){
        List<Integer> rs = new ArrayList<>();
        for(int i = 0;i<length;i++){
            rs.add(i);
        }
        exportList(rs);
        return  rs;
    }

    public static byte[] getBytes(int length){
        byte[] bytes = new byte[length];
        // Unseeded, so padding bytes, each in 0..126, differ from call to call and never affect
        // the block order.
        Random random = new Random();
        for(int i=0;i<length;i++){
            bytes[i] = (byte)(random.nextInt(127));
        }
        return bytes;
    }


    public static void exportByte(byte[] b){
        System.out.println();
        int ct =1;
        for(byte tb:b){
            System.out.print((int) tb+"   ");
            if(ct++%4==0){
                System.out.print("| ");
            }
        }
    }
    public static void exportList(List<Integer> b){
        System.out.println();
        for(Object tb:b){
            System.out.print(tb+"   ");
        }
    }

}
