/*
 * Applies grey-scale and binary mathematical morphology to int matrices. morph visits every cell
 * and takes the minimum (erosion) or maximum (dilation) over a K by L neighbourhood centred on it,
 * mirroring coordinates that fall outside the matrix through splot_wsp and clamping negative
 * results to 0. Opening, closing, smoothing, gradient, Laplacian and both top-hats chain erosion
 * and dilation. morphObrazu and morphObrazuFloat pick one of these by a numeric code and use the
 * instance kernel field. gradient, laplacian, tophatL and tophatD write their result into the io
 * array passed in and return that same array.
 */
package org.wellatro.jacek.mpo;

import java.util.Arrays;

//implementujemy algorytm morfologii matematycznej
public class Morph {

    /**
     * Default 3x3 of ones; morphObrazu and morphObrazuFloat read this field, while the other
     * methods use the kernel parameter they are given. The constructor and ustawKernel store the
     * caller's array itself, so later changes to that array show here.
     */
    public int[][] kernel = {{1, 1, 1}, {1, 1, 1}, {1, 1, 1}};

    public Morph(int[][] macierz) {
        //tworzymy morfologię o KONKRETNYM kernelu
        this.kernel = macierz;
    }

    public Morph() {
        //tworzymy "zwykłą" morfologię
    }

    public void ustawKernel(int[][] macierz) {
        this.kernel = macierz;
    }

    //odbicie lustrzane współrzędnej wychodzącej poza zakres
    public int splot_wsp(int x, int zakres) {
        // Mirrors with the edge cell repeated: for zakres 5, x=5 gives 4, x=6 gives 3, x=-1 gives
        // 0 and x=-2 gives 1. Results land in 0..zakres-1 only for x from -zakres to 2*zakres-1,
        // so a kernel's half-size must not exceed the matrix size.
        if (x > zakres - 1) {
            return zakres - (x - (zakres - 1));
        } else if (x < 0) {
            return Math.abs(x) - 1;
        } else {
            return x;
        }
    }

    //cykliczne zawinięcie współrzędnej wychodzącej poza zakres
    public int splot_wsp_roll(int x, int zakres) {
        // Wraps around: for zakres 5, x=5 gives 0 and x=-1 gives 4; one step of wrapping keeps the
        // result in range only for x from -zakres to 2*zakres-1.
        if (x > zakres - 1) {
            return x - zakres;
        } else if (x < 0) {
            return x + zakres;
        } else {
            return x;
        }
    }

    /**
     * typ 0 erodes, typ 1 dilates, and any other typ leaves wart at 0, so every output cell is 0.
     * typKernel 0 treats the kernel as binary, taking plain values under cells equal to 1; any
     * other typKernel subtracts (erosion) or adds (dilation) every kernel value. ik and jl are the
     * half-sizes, 1 and 1 for a 3x3 kernel. Output is indexed by n and m directly, and mirroring
     * uses the width Kx - Sx, so every caller here passes Sx = Sy = 0 and the full matrix size.
     */
    public int[][] morph(int typ, int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        int ik = (K - 1) / 2, jl = (L - 1) / 2;
        int macLW = Kx - Sx, macLK = Ky - Sy;

        int[][] oo = new int[macLW][macLK];    //macierz ouput

        // Sentinels are reset for every cell: 100000 for the running minimum and -10000 for the
        // running maximum. With a binary kernel holding no 1, an eroded cell stays 100000, and a
        // dilated one ends at -10000 and is clamped to 0.
        int Mmin = (int) 1e5;
        int MinTmp = Integer.MAX_VALUE;
        int Mmax = (int) -1e4;
        int MaxTmp = Integer.MIN_VALUE;
        int wart = 0;
        for (int n = Sx; n < Kx; n++) {
            for (int m = Sy; m < Ky; m++) {

                for (int k = 0; k < K; k++) {
                    for (int l = 0; l < L; l++) {
                        //erozja
                        if (typ == 0) {
                            //kernel binarny
                            if (typKernel == 0) {
                                if (kernel[k][l] == 1) {
                                    // Cells not equal to 1 leave MinTmp at its last value, which
                                    // is compared again without changing the minimum.
                                    MinTmp = io[splot_wsp(n - ik + k, macLW)][splot_wsp(m - jl + l, macLK)];
                                }
                            } else {
                                // Grey erosion example: with a kernel of ones and neighbours 5, 3
                                // and 7, the candidates are 4, 2 and 6, so the cell gets 2.
                                MinTmp = io[splot_wsp(n - ik + k, macLW)][splot_wsp(m - jl + l, macLK)] - kernel[k][l];
                            }
                            if (MinTmp < Mmin) {
                                Mmin = MinTmp;
                            }
                           
                            wart = Mmin;
                        } else if (typ == 1) {
                            //dylatacja
                            if (typKernel == 0) {
                                if (kernel[k][l] == 1) {
                                    MaxTmp = io[splot_wsp(n - ik + k, macLW)][splot_wsp(m - jl + l, macLK)];
                                }
                            } else {
                                MaxTmp = io[splot_wsp(n - ik + k, macLW)][splot_wsp(m - jl + l, macLK)] + kernel[k][l];
                            }
                            if (MaxTmp > Mmax) {
                                Mmax = MaxTmp;
                            }
                            wart = Mmax;
                        }
                    }    //loop l-iteration

                }   //loop k-iteration

                // Negative results, which grey erosion can produce, become 0. The resets below
                // must follow, or one cell's minimum or maximum would carry into the next.
                oo[n][m] = Math.max(wart, 0);
                Mmin = (int) 1e5;
                Mmax = (int) -1e4;
                MinTmp = Integer.MAX_VALUE;
                MaxTmp = Integer.MIN_VALUE;
                wart = 0;
            }
        }     //loops n,m-iteration
        return oo;
    }

    public int[][] erosion(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        return morph(0, Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
    }

    public int[][] dilation(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        return morph(1, Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
    }

    public int[][] opening(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        // Erosion first, then dilation of that result; both steps return new arrays from morph, so
        // io itself is not changed.
        return dilation(Sx, Sy, Kx, Ky, erosion(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel), kernel, K, L, typKernel);
    }

    public int[][] closing(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        // Dilation first, then erosion of that result; io itself is not changed.
        return erosion(Sx, Sy, Kx, Ky, dilation(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel), kernel, K, L, typKernel);
    }

    public int[][] gradient(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        // Both passes read the original io before the loop overwrites it in place with dilation
        // minus erosion, so the caller's matrix holds the result too.
        int[][] tmp_e = erosion(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
        int[][] tmp_d = dilation(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
        for (int i = 0; i < tmp_e.length; i++) {
            for (int j = 0; j < tmp_e[0].length; j++) {
                io[i][j] = tmp_d[i][j]-tmp_e[i][j];
            }
        }
        return io;
    }

    public int[][] smothing(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        // Opening of io, then closing of that opened result.
        return closing(Sx, Sy, Kx, Ky, opening(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel), kernel, K, L, typKernel);
    }

    public int[][] laplacian(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        int[][] tmp_e = erosion(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
        int[][] tmp_d = dilation(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
        for (int i = 0; i < tmp_e.length; i++) {
            for (int j = 0; j < tmp_e[0].length; j++) {
                // io[i][j] is read before it is overwritten in the same statement, so the original
                // value is used: dilation 5, erosion 1 and original 3 give 5 + 1 - 6 = 0.
                io[i][j] = tmp_d[i][j] + tmp_e[i][j] - 2*io[i][j];
            }
        }
        return io;
    }

    public int[][] tophatL(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        // Opening is computed from the untouched io first; the loop then replaces io with original
        // minus opening.
        int[][] tmp = opening(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
        for (int i = 0; i < tmp.length; i++) {
            for (int j = 0; j < tmp[0].length; j++) {
                io[i][j] = io[i][j]-tmp[i][j];
            }
        }
        return io;
    }

    public int[][] tophatD(int Sx, int Sy, int Kx, int Ky, int[][] io, int[][] kernel, int K, int L, int typKernel) {
        // Closing is computed from the untouched io first; the loop then replaces io with closing
        // minus original.
        int[][] tmp = closing(Sx, Sy, Kx, Ky, io, kernel, K, L, typKernel);
        for (int i = 0; i < tmp.length; i++) {
            for (int j = 0; j < tmp[0].length; j++) {
                io[i][j] = tmp[i][j] - io[i][j];
            }
        }
        return io;
    }

    public int[][] morphObrazu(int typ, int[][] mac) {
        //1-dilation
        //2-opening
        //3-closing
        //4-gradient
        //5-smothing
        //6-laplasjan
        //7-tophatL
        //8-tophatD
        //9 - erosion (kernel binarny)
        //10-17 - jak 1-8, kernel binarny
        //pozostałe - erosion
        int K = kernel.length, L = kernel[0].length, N = mac.length, M = mac[0].length;
        // K and L come from the kernel field and N and M from mac, so each case covers the whole
        // matrix. Codes 1-8 use a grey kernel (typKernel 1) and codes 9-17 a binary one (typKernel
        // 0); 0, negatives and codes above 17 fall to grey erosion. Codes 4, 6, 7, 8, 13, 15, 16
        // and 17 also overwrite mac.
        switch (typ) {
            case 1:
                return dilation(0, 0, N, M, mac, kernel, K, L, 1);
            case 2:
                return opening(0, 0, N, M, mac, kernel, K, L, 1);
            case 3:
                return closing(0, 0, N, M, mac, kernel, K, L, 1);
            case 4:
                return gradient(0, 0, N, M, mac, kernel, K, L, 1);
            case 5:
                return smothing(0, 0, N, M, mac, kernel, K, L, 1);
            case 6:
                return laplacian(0, 0, N, M, mac, kernel, K, L, 1);
            case 7:
                return tophatL(0, 0, N, M, mac, kernel, K, L, 1);
            case 8:
                return tophatD(0, 0, N, M, mac, kernel, K, L, 1);
            case 9:
                return erosion(0, 0, N, M, mac, kernel, K, L, 0);
            case 10:
                return dilation(0, 0, N, M, mac, kernel, K, L, 0);
            case 11:
                return opening(0, 0, N, M, mac, kernel, K, L, 0);
            case 12:
                return closing(0, 0, N, M, mac, kernel, K, L, 0);
            case 13:
                return gradient(0, 0, N, M, mac, kernel, K, L, 0);
            case 14:
                return smothing(0, 0, N, M, mac, kernel, K, L, 0);
            case 15:
                return laplacian(0, 0, N, M, mac, kernel, K, L, 0);
            case 16:
                return tophatL(0, 0, N, M, mac, kernel, K, L, 0);
            case 17:
                return tophatD(0, 0, N, M, mac, kernel, K, L, 0);
            default:
                return erosion(0, 0, N, M, mac, kernel, K, L, 1);

        }
    }
    
     /**
      * Runs the same dispatch as morphObrazu, including the codes that overwrite mac, then copies
      * the int result into a new float matrix of the same shape.
      */
     public float[][] morphObrazuFloat(int typ, int[][] mac) {
        //typy jak w morphObrazu
        int K = kernel.length, L = kernel[0].length, N = mac.length, M = mac[0].length;
        int[][] m1;
        switch (typ) {
            case 1:
                m1 = dilation(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 2:
                m1 = opening(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 3:
                m1 = closing(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 4:
                m1 = gradient(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 5:
                m1 = smothing(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 6:
                m1 = laplacian(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 7:
                m1 = tophatL(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 8:
                m1 = tophatD(0, 0, N, M, mac, kernel, K, L, 1);
                break;
            case 9:
                m1 = erosion(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 10:
                m1 = dilation(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 11:
                m1 = opening(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 12:
                m1 = closing(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 13:
                m1 = gradient(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 14:
                m1 = smothing(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 15:
                m1 = laplacian(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 16:
                m1 = tophatL(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            case 17:
                m1 = tophatD(0, 0, N, M, mac, kernel, K, L, 0);
                break;
            default:
                m1 = erosion(0, 0, N, M, mac, kernel, K, L, 1);
                break;

        }
        // Each int is widened to float; values with magnitude up to 2^24 convert exactly.
        float[][] mm = new float[m1.length][ m1[0].length];
        for(int i=0; i< m1.length; i++)
            for(int j=0; j<m1[0].length; j++){
                mm[i][j]=m1[i][j];
            }
        return mm;
                
                
    }

    /**
     * Prints a 5x5 matrix holding a 3x3 block of ones, applies code 10 and prints the result.
     */
    public static void main(String[] args) {
        
        //dane 
        int[][] Obraz_wej = new int[][]{{0, 0, 0, 0, 0}, {0, 1, 1, 1, 0}, {0, 1, 1, 1, 0}, {0, 1, 1, 1, 0}, {0, 0, 0, 0, 0}};
        
        System.out.println("DANE:");
        // The row loop is bounded by the column count; it prints every row here only because the
        // matrix is square.
        for (int i = 0; i < Obraz_wej[0].length; i++) {
            System.out.println(Arrays.toString(Obraz_wej[i]));
        }
        //test dla metody morphObrazu
        
        
        //tworzymy "zwykłą" morfologię
        Morph m = new Morph();
        // Code 10 is binary dilation with the default all-ones kernel. Cell (0,0) mirrors to rows
        // 0, 0, 1 and columns 0, 0, 1, which reach the 1 at (1,1), so it becomes 1; every other
        // cell likewise sees a 1, and the output is all ones.
        int[][] out = m.morphObrazu(10, Obraz_wej);
        System.out.println("WYNIK:");
        for (int i = 0; i < Obraz_wej[0].length; i++) {
            System.out.println(Arrays.toString(out[i]));
        }
    }//main
}//public class
